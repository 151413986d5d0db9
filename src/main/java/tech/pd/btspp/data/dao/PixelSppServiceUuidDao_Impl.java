/*
 * Keeps one service UUID row per device address in the service_uuid table, with insert, delete and
 * lookup by address. The UUID is turned into text by PixelSppDataConverter before it is written
 * and turned back when a row is read, so the column holds a string. Both writes run inside a
 * transaction on the shared RoomDatabase, and every method first asserts that it is not inside a
 * suspending transaction. The insertion adapter and the delete statement are built once in the
 * constructor and reused by each call.
 */
package tech.pd.btspp.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tech.pd.btspp.data.converter.PixelSppDataConverter;
import tech.pd.btspp.data.entity.PixelSppServiceUuid;

public final class PixelSppServiceUuidDao_Impl implements PixelSppServiceUuidDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PixelSppServiceUuid> __insertionAdapterOfPixelSppServiceUuid;

    /**
     * The single converter used both when binding the uuid column in the insert and when
     * rebuilding the UUID in selectOne, so both directions use the same text form.
     */
    private final PixelSppDataConverter __pixelSppDataConverter = new PixelSppDataConverter();

    /**
     * Reused for every delete: each call acquires it, binds the address and then releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public PixelSppServiceUuidDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfPixelSppServiceUuid = new EntityInsertionAdapter<PixelSppServiceUuid>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with a table constraint is removed and the
                // new row is written in its place, instead of the insert failing.
                return "INSERT OR REPLACE INTO `service_uuid` (`address`,`uuid`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PixelSppServiceUuid entity) {
                // A null address is bound as SQL NULL rather than passed to bindString.
                if (entity.getAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getAddress());
                }
                // The converter's string is bound as text; a null result is bound as NULL in the
                // same way as the address.
                final String _tmp = __pixelSppDataConverter.toString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "delete from service_uuid where address = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final PixelSppServiceUuid serviceUuid) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPixelSppServiceUuid.insert(serviceUuid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String address) {
        __db.assertNotSuspendingTransaction();
        // The statement is released in the finally block after endTransaction, so it is returned
        // to the shared pool even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // With a null address the query compares address = NULL, which SQL never treats as true,
        // so no row is deleted.
        if (address == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, address);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete returns is not used, so deleting
            // an unknown address does nothing and reports nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public PixelSppServiceUuid selectOne(final String address) {
        final String _sql = "select * from service_uuid where address = ?";
        // The query object takes one bind argument and is released in the finally block together
        // with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are found by name, and a missing column throws instead of reading
            // the wrong index.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final PixelSppServiceUuid _result;
            // Only the first matching row is read and any further rows are ignored; when no row
            // matches, the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final UUID _tmpUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = __pixelSppDataConverter.toUUID(_tmp);
                _result = new PixelSppServiceUuid(_tmpAddress,_tmpUuid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
