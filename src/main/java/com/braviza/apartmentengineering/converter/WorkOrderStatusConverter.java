/*
 * greenDAO converter that stores a WorkOrderEnum.WorkOrderType as its code and rebuilds it by
 * scanning the enum's constants for a matching code.
 */
package com.braviza.apartmentengineering.converter;

import com.braviza.apartmentengineering.entity.WorkOrderEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class WorkOrderStatusConverter implements PropertyConverter<WorkOrderEnum.WorkOrderType, Integer> {
    @Override
    public WorkOrderEnum.WorkOrderType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            for (WorkOrderEnum.WorkOrderType property :WorkOrderEnum.WorkOrderType.values()) {
                if (property.getCode() == databaseValue) {
                    return property;
                }
            }
            // A code that matches no constant gives null instead of failing, so an unknown stored
            // value loads as no order type.
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(WorkOrderEnum.WorkOrderType entityProperty) {
        return entityProperty == null ? null : entityProperty.getCode();
    }
}
