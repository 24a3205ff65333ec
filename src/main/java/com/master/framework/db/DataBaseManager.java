/*
 * Stores lists of plain objects in SQLite by reflection. Each class gets its own table, named from
 * the class name, with an auto-increment _id and one column for each storable field. insert and
 * selectAll both run createTable first and use columns to choose the mapped fields, so onCreate
 * declares no schema. Rows come back in _id order, which is insertion order. The version stays at
 * 1 and onUpgrade is empty, so a table keeps the columns it was first created with.
 */
package com.master.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存数据库：每个实体类一张表，列为其(含父类的)字符串、数字与布尔字段，按插入顺序读出。
 * 表在第一次用到该类时建立。
 */
public class DataBaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "master_framework.db";

	private static DataBaseManager mInstance;

	private final Context mContext;

	private DataBaseManager(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/**
	 * 每个应用实例一个
	 */
	public static synchronized DataBaseManager getInstance(Context context) {
		// A new helper is built whenever the application context differs from the cached one.
		// Callers may pass any Context, because only its application context is kept.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new DataBaseManager(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 读出该类的全部记录
	 */
	public <T> List<T> selectAll(Class<T> cls) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = getWritableDatabase();
		// Creating the table before the query means a class that was never written reads back as
		// an empty list instead of failing.
		createTable(db, cls);
		List<Field> fields = columns(cls);
		Cursor cursor = db.query(table(cls), null, null, null, null, null, "_id");
		try {
			// Requires a no-argument constructor of any visibility; without one, the
			// ReflectiveOperationException is rethrown as IllegalArgumentException.
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T bean = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					// A NULL column leaves the field at the value the constructor gave it, so a
					// boxed field stays null and an int stays 0 unless the constructor set
					// something else.
					if (!cursor.isNull(index)) {
						field.set(bean, read(cursor, index, field.getType()));
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(cls.getName() + " cannot be read from the database", e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 写入记录；replace为true时先清空该类原有的记录
	 */
	public <T> void insert(Class<T> cls, List<T> list, boolean replace) {
		SQLiteDatabase db = getWritableDatabase();
		createTable(db, cls);
		List<Field> fields = columns(cls);
		// The delete and all inserts share one transaction, so a replace that fails partway keeps
		// the old rows.
		db.beginTransaction();
		try {
			if (replace) {
				db.delete(table(cls), null, null);
			}
			if (list != null) {
				for (T bean : list) {
					ContentValues values = new ContentValues();
					for (Field field : fields) {
						Object value = field.get(bean);
						// Booleans are stored as 1 or 0 to match read, which treats any non-zero
						// value as true. Other values go in as toString text, and the INTEGER or
						// REAL column affinity turns numeric text back into numbers.
						if (value instanceof Boolean) {
							values.put(field.getName(), (Boolean) value ? 1 : 0);
						} else if (value != null) {
							values.put(field.getName(), value.toString());
						}
					}
					// Passing _id as the null-column hack still inserts a row when every field of
					// the bean is null.
					db.insert(table(cls), "_id", values);
				}
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(cls.getName() + " cannot be written to the database", e);
		} finally {
			db.endTransaction();
		}
	}

	private static String table(Class<?> cls) {
		// For example, com.app.Foo$Bar becomes the quoted table name "com_app_Foo_Bar".
		return "\"" + cls.getName().replace('.', '_').replace('$', '_') + "\"";
	}

	private static void createTable(SQLiteDatabase db, Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls))
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(cls)) {
			sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
		}
		db.execSQL(sql.append(")").toString());
	}

	/**
	 * 能存入数据库的字段：非static、非transient，类型为字符串、数字或布尔
	 */
	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up to Object but not into it, so inherited fields are stored as well.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * A null result marks a type that columns skips, so this one mapping decides both which fields
	 * are stored and their column types.
	 */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	/**
	 * Only called with types that sqlType accepts, so the final getDouble covers double and
	 * Double.
	 */
	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}
}
