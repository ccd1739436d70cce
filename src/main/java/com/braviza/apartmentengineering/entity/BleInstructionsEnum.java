/*
 * Enums that pair each instruction subtype with an integer code returned by getValue, grouped by
 * kind: reading data, reading system data, setting data, adding credentials and switching the
 * lock. Each code is fixed per constant rather than taken from the ordinal, so reordering
 * constants keeps their values. No enum offers a lookup from a code back to a constant; callers
 * would have to scan values().
 */
package com.braviza.apartmentengineering.entity;

public class BleInstructionsEnum {

    public enum ReadDataType {
        VERSION_NUMBER(5),
        DEVICE_RANDOM_NUMBER(32);

        private int value = 0;

        private ReadDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The codes skip 11 and 13, which appear in SetDataType below. BAUD_RATE uses code 1 in both
     * enums.
     */
    public enum ReadSystemDataType {
        BAUD_RATE(1),//波特率
        ADDRESS_INFO(2),//地址信息
        MCU_UID(3),//MCU的UID
        SAVE_UID(4),//软件存储的UID
        SYSTEM_VERSION(5),//系统版本号
        SUBSYSTEM_VERSION(6),//子系统版本号
        RESOURCE_VERSION(7),//资源版本号
        FINGERPRINT_MODEL(8),//指纹模组型号
        KERNEL_VERSION(9),//内核版本号
        AES_ID(10),//AES的ID
        READ_NB(12),//读NB-IOT的ID、IMEI、IMSI、CCID、SIMV等信息
        BOOTLOADER_VERSION(14),//引导区版本号
        SUPPORT_FUNCTION(15),//PIR/BT/NB-IOT 功能支持数量
        CAPACITY_SPACE(16);// 容量空间

        private int value = 0;

        private ReadSystemDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SetDataType {
        BAUD_RATE(1),//波特率
        SET_AES_INFORMATION(11),//设置AES信息
        FLOOD_PREVENTION(13);//防洪涝功能

        private int value = 0;

        private SetDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AddPasswordType {
        PASSWORD(1),
        CARD(3);

        private int value = 0;

        private AddPasswordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SwitchLockAction {
        NORMAL_UNLOCK(1),//常规开锁
        NORMALLY_OPEN(2),//常开
        CLOSE_LOCK(3),//关锁
        /**
         * 0x11 is 17 in decimal, apart from the 1 to 3 range of the other actions.
         */
        LIMITED_TIME_SWITCH_LOCK(0x11);//限时开关锁

        private int value = 0;

        private SwitchLockAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
