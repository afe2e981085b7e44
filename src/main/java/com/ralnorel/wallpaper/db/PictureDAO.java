/*
 * Stores saved wallpapers in one SQLite table through DBAdapter and reads them back as
 * PicturePreviewModel or DevianartModel objects. A picture is identified by its link column:
 * insertPicture checks it with pictureExist before inserting, and removePicture deletes by it.
 * Most methods wrap their work between begginTransaction and setTransacctionSuccesfull. The
 * justOne flag on insertPicture and pictureExist lets a caller such as insertAllPictures hold one
 * such bracket around many rows. The conditional and success fields are shared by all calls on one
 * instance.
 */
package com.ralnorel.wallpaper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ralnorel.wallpaper.model.DevianartImageModel;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Data access for the saved-pictures table. pictureExist and removePicture overwrite conditional,
 * so every method that reads the whole table clears it first.
 */
public class PictureDAO {
    public static final String TABLE_NAME = "table_picture";
    public static final String ID_PK = "picture_pk";
    /**
     * Column order matters: QUERY_TABLE and every FIELDS[n] lookup depend on these positions.
     * Index 0 is the primary key and index 4 is the link used for duplicate checks and deletion.
     */
    public static final String[] FIELDS = new String[]{"picture_pk", "name", "description", "url", "link", "thumbnail", "height", "width", "category"};
    private boolean success = true;
    private PicturePreviewModel model;
    public static final String QUERY_TABLE = "CREATE TABLE " + TABLE_NAME +
            " (" + ID_PK + " INTEGER PRIMARY KEY autoincrement, " +
            FIELDS[1] + " TEXT, " +
            FIELDS[2] + " TEXT, " +
            FIELDS[3] + " TEXT, " +
            FIELDS[4] + " TEXT, " +
            FIELDS[5] + " TEXT, " +
            FIELDS[6] + " TEXT, " +
            FIELDS[7] + " TEXT, " +
            FIELDS[8] + " INTEGER);";
    /**
     * Holds the selection or SQL text of the latest call and is overwritten by every query method.
     */
    private String conditional = "";

    /**
     * Main database access
     */
    private DBAdapter dbAdapter;
    private boolean empty;


    /**
     * Constructor
     */
    public PictureDAO() {
        this.dbAdapter = new DBAdapter();
    }

    /**
     * Insert all pictures
     *
     * @param aPictures - Array with all pictures
     */
    public void insertAllPictures(ArrayList<PicturePreviewModel> aPictures) {
        // The whole batch shares one transaction; each row is inserted with justOne false so no
        // inner brackets are opened.
        dbAdapter.begginTransaction();
        for (PicturePreviewModel model : aPictures) {
            boolean isInsert = insertPicture(model, false);
            if (!isInsert) {
                // A failed row is only logged; the loop goes on and the batch is still marked
                // successful.
                DebugUtils.logDebug("Hubo un error al insertar :: " + model.getUrl());
            }
        }
        dbAdapter.setTransacctionSuccesfull();
    }

    /**
     * Insert a new picture
     *
     * @param model   - Model with all parameters
     * @param justOne - if is just one item to insert
     * @return true if the picture has been entered correctly or already exists
     */
    public boolean insertPicture(PicturePreviewModel model, boolean justOne) {
        long rowId;
        boolean bInserted = true;
        // The model's urlParent is compared with the link column, so a row whose parent link is
        // already stored is skipped and still reported as inserted.
        boolean bExist = pictureExist(model.getUrlParent(), justOne);
        if (!bExist) {
            if (justOne) {
                dbAdapter.begginTransaction();
            }
            rowId = dbAdapter.insert(TABLE_NAME, getContentValues(model));
            // A row id of -1 from insert is treated as failure; the result is also kept in the
            // shared success field.
            success = rowId != -1;
            if (justOne) {
                dbAdapter.setTransacctionSuccesfull();
            }
            bInserted = success;
        }
        return bInserted;
    }

    /**
     * Get all pictures
     *
     * @return ArrayList with all pictures
     */
    public ArrayList<PicturePreviewModel> getAllPictures() {
        ArrayList<PicturePreviewModel> listPictures = new ArrayList<>();
        // Cleared before reading so a selection left by pictureExist does not filter this read.
        conditional = "";
        dbAdapter.begginTransaction();
        Cursor cursor = dbAdapter.getData(TABLE_NAME,
                FIELDS,
                conditional,
                null,
                null);
        // Column positions are resolved once before the loop instead of per row.
        int nameIndex = cursor.getColumnIndex(FIELDS[1]);
        int descriptionIndex = cursor.getColumnIndex(FIELDS[2]);
        int urlIndex = cursor.getColumnIndex(FIELDS[3]);
        int linkIndex = cursor.getColumnIndex(FIELDS[4]);
        int thumbnailIndex = cursor.getColumnIndex(FIELDS[5]);
        int heightIndex = cursor.getColumnIndex(FIELDS[6]);
        int widthIndex = cursor.getColumnIndex(FIELDS[7]);
        int categoryIndex = cursor.getColumnIndex(FIELDS[8]);
        String aux;
        // The loop runs getCount times after moveToFirst, so an empty table yields an empty list.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            model = new PicturePreviewModel();
            aux = cursor.getString(nameIndex);
            model.setTitle(aux);
            aux = cursor.getString(descriptionIndex);
            model.setDescription(aux);
            aux = cursor.getString(urlIndex);
            model.setUrl(aux);
            aux = cursor.getString(linkIndex);
            // The link column fills urlParent, mirroring how getContentValues writes it.
            model.setUrlParent(aux);
            aux = cursor.getString(thumbnailIndex);
            model.setUlrThumb(aux);
            aux = cursor.getString(heightIndex);
            model.setHeight(aux);
            aux = cursor.getString(widthIndex);
            model.setWidth(aux);
            int iCategory = cursor.getInt(categoryIndex);
            model.setCategoy(iCategory);
            listPictures.add(model);
            cursor.moveToNext();
        }

        cursor.close();
        dbAdapter.setTransacctionSuccesfull();
        return listPictures;
    }

    /**
     * Get a random Wallpaper
     *
     * @return sWalpaper
     */
    public String getRandomWallpaper() {
        String sWalpaper = "";
        // The URI already stored as the next wallpaper, which the random pick tries to avoid.
        String sNextWallpaper = SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.WALLPAPER_NEXT_URI);
        conditional = "";
        dbAdapter.begginTransaction();
        Cursor cursor = dbAdapter.getData(TABLE_NAME, FIELDS, conditional, null, null);
        int urlIndex = cursor.getColumnIndex(FIELDS[3]);
        cursor.moveToFirst();
        // With no rows, the initial empty sWalpaper is returned.
        if (cursor.getCount() != 0) {
            int iWallpaper;
            Random randomGenerator = new Random();
            if (cursor.getCount() != 1) {
                // Pick again while the choice matches the next wallpaper
                do {
                    // Example: rows A, B and C with next wallpaper B; drawing index 1 gives B,
                    // which matches, so another index is drawn until A or C comes up. An empty URL
                    // ends the loop even if it matches.
                    iWallpaper = randomGenerator.nextInt(cursor.getCount());
                    cursor.moveToPosition(iWallpaper);
                    sWalpaper = cursor.getString(urlIndex);
                } while (!sWalpaper.isEmpty() && sWalpaper.equals(sNextWallpaper));
            } else {
                // With a single row, that row is returned even when it equals the next wallpaper.
                iWallpaper = 0;
                cursor.moveToPosition(iWallpaper);
                sWalpaper = cursor.getString(urlIndex);
            }
        }
        cursor.close();
        dbAdapter.setTransacctionSuccesfull();
        return sWalpaper;
    }

    /**
     * Get all pictures as Devianart models
     *
     * @return ArrayList with all pictures with a valid orientation
     */
    public ArrayList<DevianartModel> getAllPicturesInDeviant() {
        ArrayList<DevianartModel> listDeviant = new ArrayList<>();
        conditional = "";
        dbAdapter.begginTransaction();
        Cursor cursor = dbAdapter.getData(TABLE_NAME,
                FIELDS,
                conditional,
                null,
                null);
        int nameIndex = cursor.getColumnIndex(FIELDS[1]);
        int descriptionIndex = cursor.getColumnIndex(FIELDS[2]);
        int urlIndex = cursor.getColumnIndex(FIELDS[3]);
        int linkIndex = cursor.getColumnIndex(FIELDS[4]);
        int thumbnailIndex = cursor.getColumnIndex(FIELDS[5]);
        int heightIndex = cursor.getColumnIndex(FIELDS[6]);
        int widthIndex = cursor.getColumnIndex(FIELDS[7]);
        int categoryIndex = cursor.getColumnIndex(FIELDS[8]);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            DevianartModel mDev = new DevianartModel();
            String aux = cursor.getString(nameIndex);
            mDev.setTitle(aux);
            aux = cursor.getString(descriptionIndex);
            mDev.setDescription(aux);
            aux = cursor.getString(linkIndex);
            mDev.setLink(aux);
            // Every model gets exactly two images. Index 0 uses the thumbnail column for both its
            // URL and thumbnail, and index 1 uses the full url column for both. Both share the
            // same height, width and category.
            ArrayList<DevianartImageModel> aImages = new ArrayList<>();
            DevianartImageModel mThumbModel = new DevianartImageModel();
            mThumbModel.setHeight(cursor.getString(heightIndex));
            mThumbModel.setWidth(cursor.getString(widthIndex));
            mThumbModel.setUrl(cursor.getString(thumbnailIndex));
            mThumbModel.setUrlThumbnail(cursor.getString(thumbnailIndex));
            mThumbModel.setiModelType(cursor.getInt(categoryIndex));
            aImages.add(mThumbModel);
            DevianartImageModel mImageModel = new DevianartImageModel();
            mImageModel.setHeight(cursor.getString(heightIndex));
            mImageModel.setWidth(cursor.getString(widthIndex));
            mImageModel.setUrl(cursor.getString(urlIndex));
            mImageModel.setUrlThumbnail(cursor.getString(urlIndex));
            mImageModel.setiModelType(cursor.getInt(categoryIndex));
            aImages.add(mImageModel);
            mDev.setaImages(aImages);
            // Orientation is judged on the full-size image; rows that fail are left out of the
            // result but still advance the cursor.
            boolean bValid = OtakuWallpaperUtil.isOrientationValid(mImageModel);
            if (bValid) {
                listDeviant.add(mDev);
            }
            cursor.moveToNext();
        }

        cursor.close();
        dbAdapter.setTransacctionSuccesfull();
        return listDeviant;
    }

    /**
     * Delete all data in database
     */
    public void clearAllData() {
        dbAdapter.deleteAll(TABLE_NAME);
    }

    /**
     * Check if a picture exists
     *
     * @param sUrl - Link to check
     * @return true if the link is already saved in database
     */
    public boolean pictureExist(String sUrl, boolean justOne) {
        // sqlEscapeString quotes the value, and String.valueOf turns a null link into the text
        // null, which is then compared literally.
        conditional = FIELDS[4] + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(sUrl));
        if (justOne) {
            dbAdapter.begginTransaction();
        }
        // Only the link column is fetched, since just the row count is needed.
        Cursor cursor = dbAdapter.getData(TABLE_NAME, new String[]{FIELDS[4]}, conditional);
        cursor.moveToFirst();
        boolean bPictureExist;
        if (cursor.getCount() > 0) {
            bPictureExist = true;
        } else {
            bPictureExist = false;
        }
        cursor.close();
        if (justOne) {
            dbAdapter.setTransacctionSuccesfull();
        }
        return bPictureExist;
    }

    /**
     * Remove the picture with the given link */
    public boolean removePicture(String sUrl) {
        boolean bResult;
        // The link is bound as a parameter; every row with that link is deleted, and no
        // transaction bracket is opened here.
        conditional = "delete from " + TABLE_NAME + " where " + FIELDS[4] + " IN(?)";
        String[] args = new String[]{sUrl};
        int retorno = dbAdapter.execSql(conditional, args);
        // A return of -1 from execSql is read as failure; any other value counts as success.
        bResult = retorno != -1;
        return bResult;
    }

    /**
     * Check if there are no pictures saved
     *
     * @return true if the database is empty
     */
    public boolean isEmpty() {
        // Only the primary key is fetched, so the row count answers the question without reading
        // other columns.
        empty = false;
        conditional = "";
        dbAdapter.begginTransaction();
        Cursor cursor = dbAdapter.getData(TABLE_NAME, new String[]{ID_PK}, conditional, null, null);
        cursor.moveToFirst();
        empty = cursor.getCount() == 0;
        cursor.close();
        dbAdapter.setTransacctionSuccesfull();
        return empty;
    }

    /**
     * Get the total of pictures in database
     *
     * @return counter of pictures
     */
    public int getSize() {
        int nSize;
        conditional = "";
        dbAdapter.begginTransaction();
        // The count of returned primary keys is the table size; an empty table gives 0.
        Cursor cursor = dbAdapter.getData(TABLE_NAME, new String[]{ID_PK}, conditional, null, null);
        cursor.moveToFirst();
        nSize = cursor.getCount();
        cursor.close();
        dbAdapter.setTransacctionSuccesfull();
        return nSize;
    }

    /**
     * Return the content values with the model
     *
     * @param model
     * @return content values with all data
     */
    private ContentValues getContentValues(PicturePreviewModel model) {
        ContentValues cValues = new ContentValues();
        cValues.put(FIELDS[1], model.getTitle());
        cValues.put(FIELDS[2], model.getDescription());
        cValues.put(FIELDS[3], model.getUrl());
        cValues.put(FIELDS[4], model.getUrlParent());
        cValues.put(FIELDS[5], model.getUlrThumb());
        // Values are keyed by column name, so the order of these puts does not affect the stored
        // row.
        cValues.put(FIELDS[8], model.getCategoy());
        cValues.put(FIELDS[6], model.getHeight());
        cValues.put(FIELDS[7], model.getWidth());
        return cValues;
    }

}
