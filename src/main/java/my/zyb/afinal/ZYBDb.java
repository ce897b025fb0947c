/*
 * Maps plain classes to SQLite tables by reflection, one table per class with an autoincrement id
 * and a column for each int, boolean or String field. create hands out one instance per database
 * name. Each public operation first runs checkTable, then writes fields through values() or reads
 * rows back through query(). fields() picks the columns for both directions, so writes and reads
 * agree on names. Public methods synchronize on the instance.
 */
package my.zyb.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 简单的SQLite ORM: 一个实体类一张表, 列名即字段名(int, boolean, String),
 * id 为自增主键. 表在第一次使用时创建, 查询按插入顺序返回.
 */
public class ZYBDb {

	private static final Map<String, ZYBDb> dbs = new HashMap<String, ZYBDb>();

	private Context context = null;
	private SQLiteDatabase db = null;
	/**
	 * Classes whose table was already created on this connection; a new instance starts empty and
	 * checks again.
	 */
	private Set<Class<?>> tables = new HashSet<Class<?>>();

	private ZYBDb(Context context, String dbName) {
		this.context = context;
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * 每个库名只打开一次(用 application context)
	 */
	public static synchronized ZYBDb create(Context ctx, String dbName) {
		// Falls back to ctx itself when getApplicationContext returns null.
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		ZYBDb zybDb = dbs.get(dbName);
		// Replaced when missing, opened under another context, or closed; the replacement takes
		// over the map entry.
		if (zybDb == null || zybDb.context != app || !zybDb.db.isOpen()) {
			zybDb = new ZYBDb(app, dbName);
			dbs.put(dbName, zybDb);
		}
		return zybDb;
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, where);
	}

	public synchronized void save(Object entity) {
		checkTable(entity.getClass());
		// insert gives the new row id, or -1 on failure, which leaves the entity's id unchanged.
		long id = db.insert(tableName(entity.getClass()), null, values(entity));
		Field idField = idField(entity.getClass());
		if (id != -1 && idField != null) {
			try {
				idField.setInt(entity, (int) id);
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * 写入除 id 外的所有列
	 */
	public synchronized void update(Object entity, String where) {
		checkTable(entity.getClass());
		// values() omits id, so the row keeps its key; a null where updates every row.
		db.update(tableName(entity.getClass()), values(entity), where, null);
	}

	public synchronized void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(tableName(clazz), null, null);
	}

	public synchronized void deleteByWhere(Class<?> clazz, String where) {
		checkTable(clazz);
		db.delete(tableName(clazz), where, null);
	}

	private <T> List<T> query(Class<T> clazz, String where) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		List<Field> fields = fields(clazz);
		// Ordering by the autoincrement id returns rows in insertion order.
		Cursor cursor = db.query(tableName(clazz), null, where, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				// Needs an accessible no-arg constructor; fields whose column is missing or NULL
				// keep the value it sets.
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(entity, cursor.getInt(index));
					} else if (type == boolean.class) {
						// Any nonzero integer reads back as true.
						field.setBoolean(entity, cursor.getInt(index) != 0);
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void checkTable(Class<?> clazz) {
		if (tables.contains(clazz)) {
			return;
		}
		// IF NOT EXISTS leaves an existing table untouched; for Skin this builds CREATE TABLE IF
		// NOT EXISTS source_code_watch_film_data_Skin (id INTEGER PRIMARY KEY AUTOINCREMENT, skin
		// INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(clazz) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(")").toString());
		tables.add(clazz);
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				// Skipping id lets SQLite assign it on insert.
				if (field.getName().equals("id")) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == int.class) {
					values.put(field.getName(), field.getInt(entity));
				} else if (type == boolean.class) {
					// Booleans are stored as 1 or 0.
					values.put(field.getName(), field.getBoolean(entity) ? 1 : 0);
				} else {
					values.put(field.getName(), (String) field.get(entity));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static String tableName(Class<?> clazz) {
		// For example my.app.Outer$Inner becomes table my_app_Outer_Inner.
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			// Only an int field named id is written back by save.
			if (field.getName().equals("id") && field.getType() == int.class) {
				return field;
			}
		}
		return null;
	}

	/**
	 * 实体的列: int, boolean, String 字段(不含 static, transient)
	 */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Inherited fields count too; the walk stops before Object.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int m = field.getModifiers();
				Class<?> type = field.getType();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic()) {
					continue;
				}
				// Other field types are ignored both ways; setAccessible lets private fields be
				// read and set.
				if (type == int.class || type == boolean.class || type == String.class) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

}
