/*
 * greenDAO converter that stores a BleAnswerEnum.ExecuteState as its integer value and maps a
 * stored integer back by scanning the enum's constants for an equal value.
 */
package com.braviza.apartmentengineering.converter;

import com.braviza.apartmentengineering.entity.BleAnswerEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CmdPropertyConverter implements PropertyConverter<BleAnswerEnum.ExecuteState, Integer>{
    @Override
    public BleAnswerEnum.ExecuteState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            for (BleAnswerEnum.ExecuteState property : BleAnswerEnum.ExecuteState.values()) {
                if (property.getValue() == databaseValue) {
                    return property;
                }
            }
            // A stored integer with no matching constant yields null rather than an error, so an
            // unknown code reads back as no state.
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(BleAnswerEnum.ExecuteState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
