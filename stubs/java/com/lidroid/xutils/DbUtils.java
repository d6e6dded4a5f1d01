// Replacement for xUtils 2's DbUtils (not served by any registry): keeps model objects in SQLite, a table per class (named after it), a column per non-static non-transient field, the @Id field as primary key; rows are read back by reflection.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DbUtils {

	/** Open databases by file path, so that every screen using "xiaobang" shares one connection. */
	private static final HashMap<String, DbUtils> opened = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	public static class DaoConfig {
		private final Context context;
		/**
		 * dbName starts as null, so an unset name opens an in-memory database that create never
		 * shares, whereas xUtils 2 defaults it to a file name.
		 */
		private String dbName;
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	private DbUtils(DaoConfig config) {
		db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made by createTableIfNotExist and save
			}

			// Empty body: a higher dbVersion leaves every table as it was, whereas xUtils 2
			// without an upgrade listener drops all tables.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized DbUtils create(DaoConfig config) {
		String key = config.dbName == null ? null : config.context.getDatabasePath(config.dbName).getPath();
		DbUtils dbUtils = key == null ? null : opened.get(key);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(config);
			if (key != null) {
				opened.put(key, dbUtils);
			}
		}
		return dbUtils;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
		Field id = idField(entityType);
		List<Field> fields = columns(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			if (f.equals(id)) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(')');
		try {
			db.execSQL(sql.toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Saves each object; one whose @Id value is already stored replaces that row. */
	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				createTableIfNotExist(entity.getClass());
				// CONFLICT_REPLACE overwrites a row with the same @Id, while xUtils 2's saveAll
				// issues a plain insert, which fails on a duplicate id.
				db.insertWithOnConflict(table(entity.getClass()), null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			db.endTransaction();
		}
	}

	/** Every stored object of the class (an empty list when there is no table yet). */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null, null);
	}

	/** The first object that matches the selector, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<?> list = query(selector.getEntityType(), selector.getWhereClause(), selector.getWhereArgs(), "1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			if (tableExists(entityType)) {
				db.delete(table(entityType), null, null);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Deletes the row with the object's @Id value, or without an @Id the rows equal to it in every field. */
	public void delete(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			if (!tableExists(type)) {
				return;
			}
			Field id = idField(type);
			List<Field> fields = id != null ? Collections.singletonList(id) : columns(type);
			StringBuilder where = new StringBuilder();
			List<String> args = new ArrayList<String>();
			for (Field f : fields) {
				if (where.length() > 0) {
					where.append(" AND ");
				}
				Object v = f.get(entity);
				if (v == null) {
					where.append('"').append(f.getName()).append("\" IS NULL");
				} else {
					where.append('"').append(f.getName()).append("\" = ?");
					args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
				}
			}
			db.delete(table(type), where.toString(), args.toArray(new String[args.size()]));
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, String where, String[] args, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			if (!tableExists(type)) {
				return list;
			}
			c = db.query(table(type), null, where, args, null, null, null, limit);
			List<Field> fields = columns(type);
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
			return list;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private boolean tableExists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { type.getSimpleName() });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String table(Class<?> type) {
		// Only the simple class name is used, while xUtils 2 takes an @Table name or the full
		// class name with dots turned to underscores, so tables it wrote are not found here.
		return "\"" + type.getSimpleName() + "\"";
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		return null;
	}

	/** The stored fields: non-static, non-transient, of a String, number or boolean type. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Fields of other types, such as Date or byte[], which xUtils 2 stores through its
				// column converters, are left out, and the @Transient annotation is not checked,
				// only the transient modifier.
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static ContentValues values(Object entity) throws DbException {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				String name = f.getName();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof String) {
					values.put(name, (String) v);
				} else if (v instanceof Boolean) {
					values.put(name, (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(name, ((Number) v).doubleValue());
				} else {
					values.put(name, ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return c.getShort(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		}
		return c.getFloat(i);
	}
}
