/*
 * Maps WorkOrderInfo objects to rows of the SQLite table work_order_info and back, for greenDAO's
 * AbstractDao base class, which drives inserts, updates, loads and queries through the methods
 * overridden here. The Properties class fixes each field's column position and name. createTable
 * lays the columns out in that same order. Both bindValues overloads write an entity into
 * statement parameters numbered position plus one, and both readEntity methods read cursor columns
 * at offset plus position. Two converter fields turn the work order type and door type enums into
 * integers and back. The key is the nullable Long id, which the database assigns on insert when it
 * is absent.
 */
package com.braviza.apartmentengineering.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.braviza.apartmentengineering.converter.RegionTypeConverter;
import com.braviza.apartmentengineering.converter.WorkOrderStatusConverter;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "work_order_info".
*/
public class WorkOrderInfoDao extends AbstractDao<WorkOrderInfo, Long> {

    /**
     * The base class and the SQL in createTable and dropTable both use this table name, so they
     * must stay identical.
     */
    public static final String TABLENAME = "work_order_info";

    /**
     * Properties of entity WorkOrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: bindValues binds it at that number plus one,
         * and readEntity reads it at offset plus that number. The boolean marks the primary key,
         * and the last string is the column name. Reordering any entry means changing createTable,
         * both bindValues and both readEntity to match.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "user_name");
        /**
         * This is declared as Integer, not the enum, because the column holds the integer that
         * workOrderTypeConverter produces; doorType at position 7 works the same way with
         * doorTypeConverter.
         */
        public final static Property WorkOrderType = new Property(2, Integer.class, "workOrderType", false, "work_order_type");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "mac_address");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "device_id");
        /**
         * Only this property uses a primitive type, so it can never be null. It matches the NOT
         * NULL column, the unconditional bind and the read without an isNull check.
         */
        public final static Property StoreId = new Property(5, int.class, "storeId", false, "store_id");
        public final static Property Store = new Property(6, String.class, "store", false, "store");
        public final static Property DoorType = new Property(7, Integer.class, "doorType", false, "door_type");
        public final static Property Floor = new Property(8, String.class, "floor", false, "floor");
        public final static Property OuterDoor = new Property(9, String.class, "outerDoor", false, "outer_door");
        public final static Property DoorNumber = new Property(10, String.class, "doorNumber", false, "door_number");
        /**
         * These column names are camel case, unlike the snake case names above, and raw SQL must
         * use them exactly as written.
         */
        public final static Property LockImei = new Property(11, String.class, "lockImei", false, "lockImei");
        public final static Property LockSkey = new Property(12, String.class, "lockSkey", false, "lockSkey");
        public final static Property LockSkeyIv = new Property(13, String.class, "lockSkeyIv", false, "lockSkeyIv");
        public final static Property LockMcu = new Property(14, String.class, "lockMcu", false, "lockMcu");
        public final static Property Firmware = new Property(15, String.class, "firmware", false, "firmware");
        public final static Property AdminPwd = new Property(16, String.class, "adminPwd", false, "adminPwd");
        public final static Property CreateTime = new Property(17, String.class, "createTime", false, "create_time");
        public final static Property AbnormalReason = new Property(18, String.class, "abnormalReason", false, "abnormal_reason");
    }

    /**
     * One converter of each kind belongs to this DAO and is shared by the write and read paths, so
     * the enum-to-integer mapping matches in both directions.
     */
    private final WorkOrderStatusConverter workOrderTypeConverter = new WorkOrderStatusConverter();
    private final RegionTypeConverter doorTypeConverter = new RegionTypeConverter();


    /**
     * Builds the DAO without a session; the two-argument form below also hands the session to the
     * base class.
     */
    public WorkOrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WorkOrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property positions. AUTOINCREMENT makes SQLite
        // hand out ids larger than any it has used before, so ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"work_order_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_name\" TEXT," + // 1: userName
                "\"work_order_type\" INTEGER," + // 2: workOrderType
                "\"mac_address\" TEXT," + // 3: macAddress
                "\"device_id\" TEXT," + // 4: deviceId
                "\"store_id\" INTEGER NOT NULL ," + // 5: storeId
                "\"store\" TEXT," + // 6: store
                "\"door_type\" INTEGER," + // 7: doorType
                "\"floor\" TEXT," + // 8: floor
                "\"outer_door\" TEXT," + // 9: outerDoor
                "\"door_number\" TEXT," + // 10: doorNumber
                "\"lockImei\" TEXT," + // 11: lockImei
                "\"lockSkey\" TEXT," + // 12: lockSkey
                "\"lockSkeyIv\" TEXT," + // 13: lockSkeyIv
                "\"lockMcu\" TEXT," + // 14: lockMcu
                "\"firmware\" TEXT," + // 15: firmware
                "\"adminPwd\" TEXT," + // 16: adminPwd
                "\"create_time\" TEXT," + // 17: createTime
                "\"abnormal_reason\" TEXT);"); // 18: abnormalReason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"work_order_info\"";
        db.execSQL(sql);
    }

    /**
     * Statements can be reused across entities, so clearBindings runs first. A null field is
     * simply not bound, and without the clear it would keep the previous entity's value instead of
     * becoming NULL. SQLite parameters start at 1, so each property binds at its position plus
     * one: userName, at position 1, binds to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkOrderInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so on insert SQLite assigns the next id from the autoincrement
        // column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        WorkOrderEnum.WorkOrderType workOrderType = entity.getWorkOrderType();
        if (workOrderType != null) {
            // The enum is bound as the converter's integer; a null enum leaves the parameter NULL,
            // and readEntity turns that back into null.
            stmt.bindLong(3, workOrderTypeConverter.convertToDatabaseValue(workOrderType));
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        // There is no null check here because storeId is a primitive int; a zero is stored as 0,
        // not NULL.
        stmt.bindLong(6, entity.getStoreId());
 
        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(7, store);
        }
 
        WorkOrderEnum.RegionType doorType = entity.getDoorType();
        if (doorType != null) {
            stmt.bindLong(8, doorTypeConverter.convertToDatabaseValue(doorType));
        }
 
        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(9, floor);
        }
 
        String outerDoor = entity.getOuterDoor();
        if (outerDoor != null) {
            stmt.bindString(10, outerDoor);
        }
 
        String doorNumber = entity.getDoorNumber();
        if (doorNumber != null) {
            stmt.bindString(11, doorNumber);
        }
 
        String lockImei = entity.getLockImei();
        if (lockImei != null) {
            stmt.bindString(12, lockImei);
        }
 
        String lockSkey = entity.getLockSkey();
        if (lockSkey != null) {
            stmt.bindString(13, lockSkey);
        }
 
        String lockSkeyIv = entity.getLockSkeyIv();
        if (lockSkeyIv != null) {
            stmt.bindString(14, lockSkeyIv);
        }
 
        String lockMcu = entity.getLockMcu();
        if (lockMcu != null) {
            stmt.bindString(15, lockMcu);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(16, firmware);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(17, adminPwd);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String abnormalReason = entity.getAbnormalReason();
        if (abnormalReason != null) {
            // abnormalReason is the last property, at position 18, so it binds at parameter 19.
            // That count must equal the number of columns in createTable.
            stmt.bindString(19, abnormalReason);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload for Android's own SQLiteStatement, including the
     * parameter numbers and null handling, so a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkOrderInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        WorkOrderEnum.WorkOrderType workOrderType = entity.getWorkOrderType();
        if (workOrderType != null) {
            stmt.bindLong(3, workOrderTypeConverter.convertToDatabaseValue(workOrderType));
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
        stmt.bindLong(6, entity.getStoreId());
 
        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(7, store);
        }
 
        WorkOrderEnum.RegionType doorType = entity.getDoorType();
        if (doorType != null) {
            stmt.bindLong(8, doorTypeConverter.convertToDatabaseValue(doorType));
        }
 
        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(9, floor);
        }
 
        String outerDoor = entity.getOuterDoor();
        if (outerDoor != null) {
            stmt.bindString(10, outerDoor);
        }
 
        String doorNumber = entity.getDoorNumber();
        if (doorNumber != null) {
            stmt.bindString(11, doorNumber);
        }
 
        String lockImei = entity.getLockImei();
        if (lockImei != null) {
            stmt.bindString(12, lockImei);
        }
 
        String lockSkey = entity.getLockSkey();
        if (lockSkey != null) {
            stmt.bindString(13, lockSkey);
        }
 
        String lockSkeyIv = entity.getLockSkeyIv();
        if (lockSkeyIv != null) {
            stmt.bindString(14, lockSkeyIv);
        }
 
        String lockMcu = entity.getLockMcu();
        if (lockMcu != null) {
            stmt.bindString(15, lockMcu);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(16, firmware);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(17, adminPwd);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String abnormalReason = entity.getAbnormalReason();
        if (abnormalReason != null) {
            stmt.bindString(19, abnormalReason);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row. With offset 0 the id
        // is column 0; with offset 5 it would be column 5, leaving the earlier columns to other
        // data.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkOrderInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the Property order. Each nullable column is
        // checked with isNull first, so a NULL cell becomes null rather than whatever getLong,
        // getInt or a converter would produce for it. For example, a NULL work_order_type yields a
        // null enum without calling the converter.
        WorkOrderInfo entity = new WorkOrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : workOrderTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // workOrderType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.getInt(offset + 5), // storeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // store
            cursor.isNull(offset + 7) ? null : doorTypeConverter.convertToEntityProperty(cursor.getInt(offset + 7)), // doorType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // floor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // outerDoor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // doorNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lockImei
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lockSkey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lockSkeyIv
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lockMcu
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firmware
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // adminPwd
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // abnormalReason
        );
        // The entity holds exactly the row's values; the base class decides whether to cache it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkOrderInfo entity, int offset) {
        // This fills an existing entity in place instead of creating one. Every field is
        // overwritten, including being set to null when its column is NULL, so no earlier value
        // survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWorkOrderType(cursor.isNull(offset + 2) ? null : workOrderTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // As in the constructor path, storeId has no null branch because both the column and the
        // field are non-nullable.
        entity.setStoreId(cursor.getInt(offset + 5));
        entity.setStore(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDoorType(cursor.isNull(offset + 7) ? null : doorTypeConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
        entity.setFloor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOuterDoor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoorNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLockImei(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLockSkey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLockSkeyIv(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLockMcu(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirmware(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAdminPwd(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAbnormalReason(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkOrderInfo entity, long rowId) {
        // After an insert, the row id from SQLite is written back into the entity. Because _id is
        // an INTEGER PRIMARY KEY it is the rowid, so a later update or delete of this object finds
        // its row. For example, an entity inserted with a null id that receives rowId 7 now
        // reports id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkOrderInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkOrderInfo entity) {
        // This expects a non-null entity, because it calls getId directly; a null id means the row
        // has not been inserted yet or was built without a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh entities in place
        // through readEntity.
        return true;
    }
    
}
