/*
 * Two enums pair each device answer state with its integer code, which getValue reads back.
 */
package com.braviza.apartmentengineering.entity;

public class BleAnswerEnum {

    public BleAnswerEnum(){

    }


    public enum ExecuteState {
        SUCCESS(0),
        DATA_VALIDATION_FAIL(1),//数据校验不通过
        NO_RIGHT_TO_VISIT(2),//无权限访问
        BUFFER_OVERFLOW(3),//缓冲区溢出
        BUSY(4),// 锁繁忙
        OVERTIME(5),//操作超时
        /**
         * Codes after OVERTIME jump: 0x30 is 48 and 0X80 is 128.
         */
        FAIL(0x30),//开门失败
        UNKNOWN_COMMAND(0X80);//未知指令

        private int value = 0;

        private ExecuteState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The lock states carry codes 19 and 20. No reverse lookup from a code to a constant is
     * defined.
     */
    public enum LockState {
        LOCK_OFF(19),
        LOCK_ON(20);

        private int value = 0;

        private LockState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
