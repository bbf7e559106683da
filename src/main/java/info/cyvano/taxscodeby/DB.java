/*
 * Gives read access to the bundled SQLite database "main" at version 1. onCreate and onUpgrade are
 * empty, so the tables come only from the file that createDatabase copies out of R.raw.db. Each
 * query method builds its SQL from the table constants and its int arguments and returns an open
 * cursor that the caller must close. Every query except getSections stores a freshly opened handle
 * in the shared db field, which close shuts together with the helper.
 */
package info.cyvano.taxscodeby;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DB extends SQLiteOpenHelper {

	// Подготовка к загрузке БД из ресурсов:
	private Context mContext;

	public static final String DATABASE_NAME = "main";
	public static final String TABLE_SECTIONS = "sections";
	public static final String TABLE_CHAPTERS = "chapters";
	public static final String TABLE_ARTICLES = "articles";
	
	/**
	 * Opened during construction, so getSections runs on this handle without reopening it.
	 */
	SQLiteDatabase db = getReadableDatabase();

	public DB(Context context) {
		super(context, DATABASE_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDatabase() {
		// Путь к файлу базы данных:
		File dbFile = mContext.getDatabasePath(DATABASE_NAME);

		// Берём InputStream из файла в ресурсах "raw":
		InputStream resBase = mContext.getResources().openRawResource(R.raw.db);

		// Копируем файл базы из ресурсов в папку:
		FileOutputStream saveBase;

		try {
			// FileOutputStream replaces any existing file at the database path, and the resource
			// is copied in 8 KB chunks until read returns -1.
			saveBase = new FileOutputStream(dbFile);

			byte[] buff = new byte[8192];
			int len;
			while ((len = resBase.read(buff)) > 0) saveBase.write(buff, 0, len);

			resBase.close();
			saveBase.close();

		} catch (IOException e) {

			// An IOException is only printed; the method returns normally and the caller is not
			// told.
			e.printStackTrace();
		}
	}

	// Формируем список разделов
	public Cursor getSections() {
        return db.rawQuery("SELECT title, description FROM " + TABLE_SECTIONS, null);
	}
	
	// Формируем список глав
	public Cursor getChapters(int sID) {
		db = getReadableDatabase();
		return db.rawQuery(
				"SELECT id, sup, title, description FROM " + TABLE_CHAPTERS + " WHERE section_id = " + sID, null);
	}

	// Формируем список статей
	public Cursor getArticles(int chapterID, int chapterSUP) {		
		db = getWritableDatabase();
		return db.rawQuery(
				"SELECT id, sup, title FROM " + TABLE_ARTICLES + " WHERE chapter_id = " + chapterID + " AND chapter_sup = " + chapterSUP, null);
	}
	
	// Формируем текст статьи
	public Cursor getArticleText(int id, int sup) {		
		db = getWritableDatabase();
		return db.rawQuery(
				"SELECT text FROM " + TABLE_ARTICLES + " WHERE id = " + id + " AND sup = " + sup, null);
	}
	
	// Получаем статью из избранного
	public Cursor getFavorite(int id, int sup) {
		db = getWritableDatabase();
		return db.rawQuery(
				"SELECT id, sup, title FROM " + TABLE_ARTICLES + " WHERE id = " + id + " AND sup = " + sup, null);
	}

	@Override
	public synchronized void close() {
		super.close();
		// The helper is closed first, then the handle most recently stored in db.
		db.close();
	}
}
