/*
 * greenDAO converter that stores a BleAnswerEnum.LockState as its integer value and restores it by
 * scanning the enum's constants for the stored number.
 */
package com.braviza.apartmentengineering.converter;

import com.braviza.apartmentengineering.entity.BleAnswerEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LockStatePropertyConverter implements PropertyConverter<BleAnswerEnum.LockState, Integer> {


    @Override
    public BleAnswerEnum.LockState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        for (BleAnswerEnum.LockState properties : BleAnswerEnum.LockState.values()) {
            if (properties.getValue() == databaseValue) {
                return properties;
            }
        }
        // A number that matches no constant reads back as null, the same result as a null column.
        return null;
    }


    @Override
    public Integer convertToDatabaseValue(BleAnswerEnum.LockState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
