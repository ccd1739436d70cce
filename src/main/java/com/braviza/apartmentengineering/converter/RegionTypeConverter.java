/*
 * greenDAO converter that stores a WorkOrderEnum.RegionType as its code and rebuilds it by
 * scanning the enum's constants for a matching code.
 */
package com.braviza.apartmentengineering.converter;

import com.braviza.apartmentengineering.entity.WorkOrderEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RegionTypeConverter implements PropertyConverter<WorkOrderEnum.RegionType, Integer> {
    @Override
    public WorkOrderEnum.RegionType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            for (WorkOrderEnum.RegionType properties : WorkOrderEnum.RegionType.values()) {
                if (properties.getCode() == databaseValue) {
                    return properties;
                }
            }
            // A code that matches no constant gives null instead of failing, so an unknown stored
            // value loads as no region type.
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(WorkOrderEnum.RegionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getCode();
    }
}
