/*
 * Wraps the app's SQLite quiz database and keeps a player's progress when the bundled database is
 * rebuilt. On construction it compares the app's version name with the one saved in the
 * USER_PROFILE preferences. When the database must be rebuilt, it reads the answered logo ids and
 * unlocked level ids from the old copy and writes them into the new one. After that, callers call
 * open() to take the shared database from DBHelper, use the query and update methods for
 * questions, categories, levels and logos, and then call close(). Every query method goes through
 * the database field, so open() must come first.
 */
package com.solrirel.guesstheceleb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import com.solrirel.guesstheceleb.category.CategoryLogo;
import com.solrirel.guesstheceleb.category.CelebLogo;
import com.solrirel.guesstheceleb.category.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

public class QuestionsDataSource {

    // Database fields
    public SQLiteDatabase database;

    public static final String TABLE_CATEGORY = "tCategory";
    private static final String TABLE_LEVEL = "tLevel";

    /**
     * Key in the USER_PROFILE preferences that holds the app version name of the last database
     * build; "None" is read back when the key is absent.
     */
    private final String VERSION_NAME = "VERSION_NAME";


    private static final String COLUMN_CATEGORY_ID = "_id";
    private static final String COLUMN_ICATEGORY_ID = "iCategoryId";
    private static final String COLUMN_CATEGORY_NAME = "sCategoryName";

    public static final String COLUMN_QS_TYPE = "nQsType";


    private static final String TABLE_LOGOS = "tLogos";

    private static final String COLUMN_LOGOS_CATEGORY_ID = "nCategoryId";
    private static final String COLUMN_LOGOS_STATUS = "nStatus";

    public static final String COLUMN_ANSWER_IMAGE = "sAnsImgage";

    public static final String TABLE_QUIZ = "tQuestions";


    private String[] allColumns = { COLUMN_ID, COLUMN_OPTION1 };

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_ANSWER = "nAns";


    public static final String COLUMN_QUESTION = "sQuestion";

    public static final String COLUMN_OPTION1 = "sOpt1";
    public static final String COLUMN_OPTION2 = "sOpt2";
    public static final String COLUMN_OPTION3 = "sOpt3";
    public static final String COLUMN_OPTION4 = "sOpt4";

    public static final String COLUMN_NSERIES1 = "nSeries1";

    public static final String COLUMN_NSERIES2 = "nSeries2";
    public static final String COLUMN_NSERIES3 = "nSeries3";
    public static final String COLUMN_NSERIES4 = "nSeries4";
    public static final String COLUMN_NSERIES5 = "nSeries5";


    private Context mContext = null;

    private static final String TAG = QuestionsDataSource.class.toString();

    /**
     * When forceCreation is true, the database is rebuilt even if the stored version name matches
     * the running one. A missing package entry or an IOException from database creation is printed
     * and swallowed, so construction still completes; mContext is left null when an IOException
     * escapes.
     */
    public QuestionsDataSource(final Context context, boolean forceCreation){

        // On a version change (or when forced) recreate the database using DBHelper,
        // carrying over the answered logos and unlocked levels

        try {
            SharedPreferences userStats = context.getSharedPreferences(
                    "USER_PROFILE",Context.MODE_PRIVATE);

            try {

                String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;



                boolean isUpgradeRequired = false;

                // A missing key yields "None", which marks a first install with no older database
                // whose progress could be kept.
                String lastVersion = userStats.getString(VERSION_NAME,"None");

                // The comparison ignores case. For example, stored "1.2" and current "1.3"
                // triggers a rebuild, while stored "1.3" and current "1.3" triggers one only when
                // forceCreation is true.
                if ( !currentVersion.equalsIgnoreCase(lastVersion) || forceCreation){

                    isUpgradeRequired = true;
                }

                ArrayList<Integer> list = null;
                ArrayList<Integer> unLocked = null;

                if (isUpgradeRequired) {

                    if(!lastVersion.equalsIgnoreCase("None"))
                    {

                        // Opens the existing database without rebuilding it, so open() has it.
                        DBHelper.createDatabaseIfNotExists(context, false);
                        // Progress is read from the existing database before the rebuild call with
                        // true below, and the connection is closed again before that call.
                        open();
                        list = getCurrentLogoStatus();
                        unLocked = getAllUnLockedLevels();

                        close();
                    }

                    DBHelper.createDatabaseIfNotExists(context, true);
                    // Progress is restored only when at least one logo was answered; unlocked
                    // levels alone are not carried over, because setUpdateResult also skips its
                    // level update when the logo list is empty.
                    if(list != null && list.size() > 0 && !lastVersion.equalsIgnoreCase("None")) {
                        open();
                        setUpdateResult(list,unLocked);
                        // After progress is carried over, the TWITTER, APP_RATED and
                        // FACEBOOK_SHARE flags in LQM_PREFERNCES are reset to false.
                        SharedPreferences shared = context.getSharedPreferences("LQM_PREFERNCES", Context.MODE_PRIVATE);
                        SharedPreferences.Editor flagsEditor = shared.edit();
                        flagsEditor.putBoolean("TWITTER", false);
                        flagsEditor.putBoolean("APP_RATED", false);
                        flagsEditor.putBoolean("FACEBOOK_SHARE", false);
                        flagsEditor.commit();
                        close();
                    }

                    // The new version name is saved only after the rebuild, so the next launch
                    // with the same version and no force takes the else branch; commit() writes it
                    // synchronously.
                    SharedPreferences.Editor editor = userStats.edit();
                    editor.putString(VERSION_NAME, currentVersion);
                    editor.commit();
                }
                else
                {
                    DBHelper.createDatabaseIfNotExists(context, false);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mContext = context;


        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    /**
     * Returns the iLevelId of every tLevel row with bStatus 1, or an empty list when none match;
     * the constructor uses it before a rebuild.
     */
    private ArrayList<Integer> getAllUnLockedLevels() {

        ArrayList<Integer> levelIds = new ArrayList<Integer>();

        String queryToGetUnLockedLevels = "select iLevelId from tLevel where bStatus = 1;";

        Cursor c = database.rawQuery(queryToGetUnLockedLevels, null);

        if(c.moveToFirst())
        {
            do
            {
                levelIds.add(c.getInt(0));

            }while (c.moveToNext());
        }
        c.close();


        return levelIds;
    }

    /**
     * this method checks user database has category table or not.
     * @return true if category table exist.
     */
    private boolean checkIfCategoryTableExist(){

        // Any row in sqlite_master with this table name means the table exists; the cursor is
        // closed on both paths.
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TABLE_CATEGORY + "'", null);
        if (cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();

        }

        return false;
    }

    public void open() throws SQLiteDiskIOException{
        // Uses the database instance held by DBHelper instead of opening a new connection; close()
        // closes that same object.
        database = DBHelper.getStaticDb();
    }

    public void close(){

        try {
            // Any exception while closing, including a null database when open() never ran, is
            // printed and ignored.
            database.close();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public boolean isOpen(){
        return database.isOpen();
    }

    public Question getQuestionFromDataSource(Integer nSeries,Integer nNumber) {
        Cursor cursor;
        Question question;
        String nSeriesString="";

        // Maps series 1 to 5 to the matching nSeries column, and any other number falls back to
        // nSeries1. A null nSeries throws when it is unboxed for the switch.
        switch(nSeries){
            case 1:
            {
                nSeriesString = COLUMN_NSERIES1;
                break;
            }

            case 2:
            {
                nSeriesString = COLUMN_NSERIES2;
                break;
            }
            case 3:
            {
                nSeriesString = COLUMN_NSERIES3;
                break;
            }
            case 4:
            {
                nSeriesString = COLUMN_NSERIES4;
                break;
            }
            case 5:
            {
                nSeriesString = COLUMN_NSERIES5;
                break;
            }

            default:
            {
                nSeriesString = COLUMN_NSERIES1;
                break;
            }

        }
        // Selects all columns of the question whose value in the chosen series column equals
        // nNumber; for series 3 and number 7 the filter is nSeries3 = 7. Only the first matching
        // row is used.
        cursor = database.query(TABLE_QUIZ, null,
                nSeriesString+"="+"?", new String[]{nNumber.toString()}, null, null, null);

        if(cursor.moveToFirst()){

            question = cursorToQuestion(cursor);
            JLog.d(TAG,"normal Cursor");

            cursor.close();
        }else{
            // When nothing matches, it takes the question with nSeries1 = 1 instead. This cursor
            // is left open inside the branch and is closed by the check below.
            nSeries = 1;
            nSeriesString = COLUMN_NSERIES1;
            cursor = database.query(TABLE_QUIZ, null,
                    nSeriesString+"="+"?", new String[]{nSeries.toString()}, null, null, null);

            JLog.e(TAG,"CURSOR IS EMPTY");
            cursor.moveToFirst();
            question = cursorToQuestion(cursor);

        }
        if(!cursor.isClosed()){
            cursor.close();
        }
        return question;
    }



    private Question cursorToQuestion(Cursor cursor) {
        Question question = new Question();

        // Columns are read by position, so this relies on tQuestions being ordered as id, five
        // series numbers, question file, four options, answer, answer file and question type.
        // Queries that pass null as the column list return the columns in table order.
        question.setnId(cursor.getInt(0));
        question.setnSeries1(cursor.getInt(1));
        question.setnSeries2(cursor.getInt(2));
        question.setnSeries3(cursor.getInt(3));
        question.setnSeries4(cursor.getInt(4));
        question.setnSeries5(cursor.getInt(5));

        question.setsQuestionFileName(cursor.getString(6));
        question.setsOption1(cursor.getString(7));
        question.setsOption2(cursor.getString(8));
        question.setsOption3(cursor.getString(9));
        question.setsOption4(cursor.getString(10));


        question.setnAnswer(cursor.getInt(11));
        question.setsAnswerFileName(cursor.getString(12));
        question.setnQuestionType(cursor.getInt(13));

        // The answers generated needs to be random

        question.randomizeAnswers();

        return question;
    }

    public String getImageFileName(Integer nSeries){

        Cursor cursor;
        String fileName;

        // Looks up the question file name by its number in series 1. If no row matches,
        // moveToFirst fails and getString throws.
        cursor = database.query(TABLE_QUIZ, new String[]{COLUMN_QUESTION},
                COLUMN_NSERIES1+"=?", new String[]{nSeries.toString()}, null, null, null);

        cursor.moveToFirst();
        fileName = cursor.getString(0);

        if(!cursor.isClosed()){
            cursor.close();
        }

        return fileName;
    }

    public Integer getNumberOfEntries(){

        Cursor cursor;
        Integer total;

        String sql ="SELECT COUNT(*) FROM tQuestions";

        cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        total = cursor.getInt(0);
        if(!cursor.isClosed())
        {
            cursor.close();
        }

        return total;
    }

    // Number of answered logos of a category in a level, or -1 if there is no result
    private int getCategoryCompletionList(int nCategoryId, int nLevelId) {
        // Counts answered logos, those with nStatus 1, for one category within one level.
        String queryCompletion = "select Count(tLogos.nStatus) from tLogos where nStatus = 1 AND nLevelId = " + nLevelId
                + " AND nCategoryId = " + nCategoryId + ";";
        Cursor cursor = database.rawQuery(queryCompletion, null);
        int count;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        } else {
            cursor.close();
            count = -1;
        }
        return count;
    }

    public ArrayList<CategoryLogo> getCategoryLogos(int nCategoryId) {

        ArrayList<CategoryLogo> lstCategoryLogos = new ArrayList<CategoryLogo>();
        // Only level 1 logos of the category are returned, ordered by nSequenceId. Column 0 is the
        // id, columns 2 to 6 are trimmed text and column 9 is the status; a null in any trimmed
        // column makes trim() throw.
        Cursor cursor = database.query(TABLE_LOGOS, null, "nCategoryId = '"+nCategoryId+"' And nLevelId = " + 1, null, null, null, "nSequenceId");

        if (cursor.moveToFirst()) {
            do {
                final CategoryLogo logo = new CategoryLogo(cursor.getInt(0), cursor.getString(2).trim(), cursor.getString(3).trim(), cursor.getString(4).trim(), cursor.getString(5).trim(),
                        cursor.getString(6).trim(), cursor.getInt(9));

                lstCategoryLogos.add(logo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lstCategoryLogos;
    }

    public void updateLogoStatusById(int nLogoId){

        ContentValues values = new ContentValues();
        values.put(COLUMN_LOGOS_STATUS, 1);
        // Marks one logo as answered by setting nStatus to 1 on the row with that iLogoId.
        database.update(TABLE_LOGOS, values, "iLogoId = " + nLogoId, null);

    }

    public void updateCategoryLockStatus(int nCategoryId) {
        ContentValues contValues = new ContentValues();
        contValues.put("bStatus", 1);
        // The argument is matched against nSequenceId, not _id, and that category's bStatus is set
        // to 1.
        database.update(TABLE_CATEGORY, contValues, "nSequenceId = '" + nCategoryId + "'", null);
    }

    public void unLockLevel(int nLevelId) {
        ContentValues contValues = new ContentValues();
        contValues.put("bStatus", 1);
        // getlevels treats bStatus 0 as locked, so setting it to 1 shows the level as unlocked.
        database.update(TABLE_LEVEL, contValues, "iLevelId =" + nLevelId, null);
    }

    public ArrayList<Integer> getCurrentLogoStatus()
    {
        // Returns the ids of all answered logos; the constructor uses them to carry progress
        // across a rebuild.
        final String queryCurrentStatus = "select iLogoId from tLogos where nStatus = 1;";
        final Cursor cursor = database.rawQuery(queryCurrentStatus, null);

        final ArrayList<Integer> logosId = new ArrayList<Integer>();

        if(cursor.moveToFirst())
        {
            do {
                logosId.add(cursor.getInt(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return logosId;
    }

    public void setUpdateResult(final ArrayList<Integer> logosId, final ArrayList<Integer> unLocked)
    {
        if(logosId != null && logosId.size() > 0)
        {
            final ContentValues values = new ContentValues();
            values.put(COLUMN_LOGOS_STATUS, 1);
            // Builds an SQL IN list. For ids 4, 9 and 12 the buffer becomes "(4,9,12," and the
            // last comma is then replaced, giving "(4,9,12)".
            StringBuffer buffer = new StringBuffer("(");

            for(Integer id:logosId)
            {
                buffer.append(id+",");
            }
            buffer.setCharAt(buffer.length() - 1, ')');

            database.execSQL("update tLogos set nStatus = 1 where iLogoId in "+buffer.toString()+";");

            buffer = new StringBuffer("(");

            // The same list is built for level ids. unLocked must not be null whenever logosId has
            // entries, because it is iterated here.
            for(Integer id:unLocked)
            {
                buffer.append(id+",");
            }
            buffer.setCharAt(buffer.length() - 1, ')');

            database.execSQL("update tLevel set bStatus = 1 where iLevelId in "+buffer.toString()+";");

        }
    }

    //Unlock all nStatus logos for a particular level.
    public void unlockAllLogos(int nLevelId) {
        ContentValues contValues = new ContentValues();
        contValues.put(COLUMN_LOGOS_STATUS, 1);
        // The update runs inside one transaction. Its row count goes to Utils.log, whose body is
        // empty.
        database.beginTransaction();
        Utils.log(TAG,"Updated rows Count"+database.update(TABLE_LOGOS, contValues, "nLevelId = " + nLevelId, null));
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public ArrayList<Level> getlevels() {

        ArrayList<Level> levelList = new ArrayList<Level>();

        // Levels in ascending nSortOrder; this drives the loop below.
        Cursor levelcursor = database
                .rawQuery("select iLevelId,sLevelName,bStatus,nSortOrder from tLevel order by nSortOrder Asc;", null);

        // Total logo count per level, in the same nSortOrder order, so it is stepped alongside
        // levelcursor. The loop ends when either cursor runs out.
        Cursor totalLogos = database.rawQuery("select count(nStatus),nLevelId,nSortOrder from tLogos,tLevel where tLogos.nLevelId = tLevel.iLevelId " +
                "group by nLevelId  order by nSortOrder Asc;", null);
        totalLogos.moveToFirst();

        // Answered-logo counts per level. Levels with no answered logo have no row here, so this
        // cursor can fall behind levelcursor and is stepped back whenever its level id does not
        // match.
        Cursor answeredLogos = database.rawQuery("select count(nStatus),nStatus,nLevelId,nSortOrder from tLogos,tLevel where tLogos.nLevelId = tLevel.iLevelId group by nLevelId ,nStatus  having nStatus = 1 order by nSortOrder Asc;", null);
        int totalTempLevel = 0;
        int totalTempAnswered = 0;
        int bonusLock = 0;

        // If the first answered row belongs to level id 8, its count becomes bonusLock, which is
        // added to every unlock offset below.
        if(answeredLogos.moveToFirst())
        {
            if(answeredLogos.getInt(2) == 8)
            {
                bonusLock = answeredLogos.getInt(0);
            }
        }
        // Steps back before the first row so that the loop's moveToNext lands on row 0 first.
        answeredLogos.moveToPrevious();
        if (levelcursor.moveToFirst()) {
            do {
                Level l = new Level();
                l.setId(levelcursor.getInt(0));
                l.setName(levelcursor.getString(1));
                l.setLocked(levelcursor.getInt(2) == 0);
                l.setnSortOrder(levelcursor.getInt(3));

                if((totalLogos.getInt(1) == l.getId().intValue()))
                {
                    totalTempLevel += totalLogos.getInt(0);
                }
                l.setTotalLogos(totalLogos.getInt(0));
                if(answeredLogos.moveToNext())
                {
                    if(answeredLogos.getInt(2) == l.getId().intValue()) {
                        totalTempAnswered += answeredLogos.getInt(0);
                        l.setAnsweredLogos(answeredLogos.getInt(0));
                    }
                    else
                    {
                        answeredLogos.moveToPrevious();
                    }


                }
                // The offset is half of all logos up to and including this level, minus every
                // answer counted so far, plus bonusLock. Example: with totals 20 and 30, answers 8
                // and 4 and no bonus, the first level gets 10 - 8 = 2 and the second gets 25 - 12
                // = 13.
                l.setUnlockOffset((totalTempLevel/2)-totalTempAnswered+bonusLock);
                levelList.add(l);

            } while (levelcursor.moveToNext() && totalLogos.moveToNext());
        }

        // The last level in sort order gets its own offset, and an empty tLevel makes get(-1)
        // throw. If the level is locked, the offset is the unanswered logos outside it: with 50
        // logos in all, 12 answered and 30 in the last level, (50 - 12) - 30 = 8. If it is
        // unlocked, MAX_VALUE keeps the check below from changing it.
        Level l = levelList.get(levelList.size()-1);
        if(l.isLocked())
        {
            l.setUnlockOffset((totalTempLevel-totalTempAnswered)-l.getTotalLogos());
        }
        else
        {
            l.setUnlockOffset(Integer.MAX_VALUE);
        }

        for(Level level : levelList)
        {
            // A locked level whose offset has fallen to zero or below is returned unlocked with
            // offset 0. Only the returned objects change, not bStatus in tLevel.
            if(level.isLocked() && level.getUnlockOffset().intValue() <= 0)
            {
                level.setLocked(false);
                level.setUnlockOffset(0);
            }
        }

        levelcursor.close();
        totalLogos.close();
        answeredLogos.close();
        return levelList;

    }


    public ArrayList<CelebLogo> getAllLevelLogos(int nLevelId)
    {
        ArrayList<CelebLogo> lstLevelLogos = new ArrayList<CelebLogo>();
        // Returns all logos of the level, ordered by iLogoId and read by column position. Columns
        // 2 to 8 are trimmed and so must not be null, while column 10 is read as it is.
        Cursor cursor = database.query(TABLE_LOGOS, null, "nLevelId = " + nLevelId, null, null, null, "iLogoId");

        if (cursor.moveToFirst()) {
            do {
                CelebLogo logo = new CelebLogo();
                logo.setLogoId(cursor.getInt(0));
                logo.setCelebrityName(cursor.getString(2).trim());
                logo.setAnswer1(cursor.getString(3).trim());
                logo.setAnswer2(cursor.getString(4).trim());
                logo.setAnswer3(cursor.getString(5).trim());
                logo.setSummary(cursor.getString(6).trim());
                logo.setHint(cursor.getString(7).trim());
                logo.setImage(cursor.getString(8).trim());
                logo.setnStatus(cursor.getInt(9));
                logo.setImageUrl(cursor.getString(10));

                lstLevelLogos.add(logo);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return lstLevelLogos;
    }

    public void resetProgress()
    {
        ContentValues contValues = new ContentValues();
        contValues.put(COLUMN_LOGOS_STATUS, 0);
        // Clears every logo's answered status, then sets bStatus to 0 on every level except ids 1
        // and 8, which keep their current value.
        database.update(TABLE_LOGOS, contValues, null,null);
        contValues.clear();
        contValues.put("bStatus", 0);
        database.update(TABLE_LEVEL, contValues, "iLevelId NOT IN (1,8)", null);
    }

    /**
     * Returns -1 only when lhs has the smaller nSortOrder, and 0 in every other case.
     */
    class LevelComparator implements Comparator<Level> {

        @Override
        public int compare(Level lhs, Level rhs) {
            if(rhs.getnSortOrder() > lhs.getnSortOrder()) {
                return -1;
            } else {
                return 0;
            }
        }
    }


}
