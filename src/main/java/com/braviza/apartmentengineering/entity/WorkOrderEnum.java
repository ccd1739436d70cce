/*
 * Enums for door region type and work-order status, each exposing an explicit int code. RegionType
 * runs from 1 to 3 and WorkOrderType from 0 to 3.
 */
package com.braviza.apartmentengineering.entity;

import java.io.Serializable;

/**
 * Java enums serialize by name whatever this interface says.
 */
public class WorkOrderEnum implements Serializable {

    public enum RegionType {
        PUBLIC_DOOR(1),
        OUTER_DOOR(2),
        ROOM_DOOR(3);

        private int code;

        RegionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum WorkOrderType {
        UNDONE(0),
        COMPLETED(1),
        ABNORMAL(2),
        SUBMIT(3);

        private int code;

        WorkOrderType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
