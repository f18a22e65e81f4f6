/*
 * Serves a driving-test question bank stored in a bundled SQLite file that is copied from the
 * app's raw resources to a fixed databases path the first time it is needed. Callers get the one
 * instance from getInstance, and each query or record method then goes through getMainDataBase.
 * That method copies the file when it is absent and opens a fresh connection, which the method
 * closes before returning. Reads join T_QuestionInfo with the collect, answer-record and error
 * tables and turn each row into a model through getSubjectQuestionModel. Writes keep the last
 * position per module, chapter and subject, plus the answer history, favourites and wrong
 * questions.
 */
package com.albetia.drivelearn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhSubjectChapterInfoModel;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.hhbaseutils.HHStreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

	private static final String DATABASE_NAME = "yyxc.db";
	private static final String TAG = "wu";
	/**
	 * Built once with the first context passed to getInstance and kept for the life of the
	 * process.
	 */
	private static DBHelper helper;
	/**
	 * Context captured on the first getInstance call; every query method opens the database
	 * through it rather than through a parameter.
	 */
	private static Context mContext;
	private static DBManager manager;

	private DBManager() {
	}

	/**
	 * The first call fixes the context and helper; later calls return the same object and ignore
	 * their argument. The null check is not locked, so two threads racing on the first call could
	 * each build an instance.
	 */
	public static DBManager getInstance(Context context) {
		if (manager == null) {
			manager = new DBManager();
			mContext = context;
			helper = new DBHelper(context);
		}
		return manager;
	}

	/**
	 * 往mobile数据库拷贝db对象
	 * 
	 * @param context
	 */
	public void copyDB2Mobile(Context context) {
		// The raw resource is streamed to the same hard-coded path that getDataBaseFilePath
		// returns, so isDbExist sees the copy on the next check.
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.yyxc);
		// Creating the directory first lets the write succeed on a fresh install, before any
		// database has been created there.
		File fileDir = new File("/data/data/com.albetia.drivelearn/databases");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		try {
			HHStreamUtils.writeStreamToFile(inputStream,
					fileDir.getAbsolutePath() + "/" + DATABASE_NAME);
		} catch (Exception e) {
			// A failed copy is logged and what it wrote is removed, so the next open finds no file
			// and copies again.
			e.printStackTrace();
			Log.i(TAG, "拷贝失败");
			new File(fileDir, DATABASE_NAME).delete();
		}
	}

	/**
	 * 判断数据库文件是否存在
	 * 
	 * @param context
	 * @return
	 */
	public boolean isDbExist(Context context) {
		// Existence of the file is the only test, so a partially written file counts as present
		// unless the copy's catch block removed it.
		String dataBaseFilePath = getDataBaseFilePath(context);
		File file = new File(dataBaseFilePath);
		return file.exists();
	}

	/**
	 * 取得数据库文件 路径
	 * 
	 * @param context
	 * @return
	 */
	public String getDataBaseFilePath(Context context) {
		// The path is fixed and does not depend on the context argument; copyDB2Mobile builds the
		// same string from its directory and DATABASE_NAME.
		return "/data/data/com.albetia.drivelearn/databases" + "/"
				+ DATABASE_NAME;
	}

	/**
	 * 获取一个SQLiteDatabase对象
	 * 
	 * @param context
	 * @param readOnly
	 * @return
	 */
	public SQLiteDatabase getDataBase(Context context, boolean readOnly) {
		// 先判断文件是否存在
		SQLiteDatabase database = null;
		// When the file is missing this returns null instead of creating an empty database.
		if (isDbExist(context)) {
			// 取得实际路径
			String dataBaseFilePath = getDataBaseFilePath(context);
			int flags;
			if (readOnly) {
				// SQLiteDatabase.NO_LOCALIZED_COLLATORS
				// 不将区域特定的排序规则添加到表中
				flags = SQLiteDatabase.OPEN_READONLY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS;
			} else {
				flags = SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS;
			}
			// Each call opens a new connection; the caller owns it and must close it.
			database = SQLiteDatabase.openDatabase(dataBaseFilePath, null,
					flags);
		}
		return database;
	}

	/**
	 * 获取一个非空的SQLiteDatabase对象
	 * 
	 * @param context
	 * @param readOnly
	 * @return
	 */
	public SQLiteDatabase getMainDataBase(Context context, boolean readOnly) {
		// Copies only when the file is missing, so answers and favourites written earlier survive
		// later calls. If the copy fails and its file is deleted, getDataBase still returns null.
		if (!isDbExist(context)) {
			copyDB2Mobile(context);
		}
		return getDataBase(context, readOnly);
	}

	// 通过科目ID取得各自科目题库列表
	public synchronized List<WjhSubjectQuestionModel> getQuestionBySubjectType(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// IsCollect is the number of favourite rows for the question, read back as a string such
		// as "0" or "1". ChooseAnswer takes the recorded answer for module type 0, or an empty
		// string when there is none; if several records exist, SQLite's scalar subquery uses the
		// first row it finds.
		String sql = "select T_QuestionInfo.* ,(select count(1) from T_CollectInfo where T_CollectInfo.[QuestionID]=T_QuestionInfo.[QuestionID]) as IsCollect, ifnull((select  AnswerResult from T_AnswerRecordInfo where ModuleType=0 And T_AnswerRecordInfo.[QuestionID]=T_QuestionInfo.[QuestionID]),'') as ChooseAnswer  from T_QuestionInfo where T_QuestionInfo.[SubjectType] = ?";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType });
		// With no rows the loop is skipped and an empty list is returned; the cursor and
		// connection are still closed below.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				sqModel.setIsCollect(cursor.getString(cursor
						.getColumnIndex("IsCollect")));
				sqModel.setChooseAnswer(cursor.getString(cursor
						.getColumnIndex("ChooseAnswer")));
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;
	}

	// 通过chapterID取得各自科目的题
	public synchronized List<WjhSubjectQuestionModel> getQuestionByChapterId(
			String chapterId) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// Same shape as the subject query, but the recorded answer is taken from module type 1 and
		// rows are filtered by chapter.
		String sql = "select T_QuestionInfo.* , (select count(1) from T_CollectInfo where T_CollectInfo.[QuestionID]=T_QuestionInfo.[QuestionID]) as IsCollect,ifnull((select  AnswerResult from T_AnswerRecordInfo where  ModuleType=1 AND  T_AnswerRecordInfo.[QuestionID]=T_QuestionInfo.[QuestionID]),'') as ChooseAnswer from T_QuestionInfo where T_QuestionInfo.[ChapterID] = ?";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { chapterId });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				sqModel.setIsCollect(cursor.getString(cursor
						.getColumnIndex("IsCollect")));
				sqModel.setChooseAnswer(cursor.getString(cursor
						.getColumnIndex("ChooseAnswer")));
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;
	}

	// 各科目的随机练习
	public synchronized List<WjhSubjectQuestionModel> getRandomQuestionBySubjectType(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// The limit is the count of questions of the same type, so every matching question comes
		// back in random order. For example, 5 questions give limit 5, and all 5 are returned
		// shuffled. The type is bound twice, once for each placeholder.
		String sql = "select T_QuestionInfo.* ,(select count(1) from T_CollectInfo where T_CollectInfo.[QuestionID]=T_QuestionInfo.[QuestionID]) as IsCollect from T_QuestionInfo where T_QuestionInfo.[SubjectType] = ?  order by random() limit (select count(*) from T_QuestionInfo where T_QuestionInfo.SubjectType=?)";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType,
				subjectType });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				sqModel.setIsCollect(cursor.getString(cursor
						.getColumnIndex("IsCollect")));
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;
	}

	// 通过科目类型获取模拟考试试题
	public synchronized List<WjhSubjectQuestionModel> getMockTestQuestions(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// Subject type "1" draws 100 random questions and any other value draws 50; with fewer
		// rows available, all of them come back. The limit is concatenated from fixed literals, so
		// only subjectType is a bound parameter.
		String sql = "select  T_QuestionInfo.* from T_QuestionInfo where SubjectType = ? order by random() limit "
				+ ("1".equals(subjectType) ? "100" : "50");
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;

	}

	// 添加或取消收藏
	public synchronized int addOrCancelCollect(int questionId, String subjectId) {
		// Returns 0 when an existing favourite was removed and 1 when a new one was inserted, so
		// the caller can toggle its display.
		int isSuccess = 1;
		SQLiteDatabase db = getMainDataBase(mContext, false);
		Cursor cursor = db.query("T_CollectInfo", null,
				"QuestionID= ? and SubjectType = ?",
				new String[] { questionId + "", subjectId }, null, null, null);
		if (cursor.getCount() > 0) {
			// 如果收藏表中有记录则删掉这条
			db.delete("T_CollectInfo", "QuestionID= ? and SubjectType = ?",
					new String[] { questionId + "", subjectId });
			isSuccess = 0;
		} else {
			// 如果收藏表中没有则存进去
			ContentValues values = new ContentValues();
			// CollectID reuses the question id, so each question has at most one favourite key.
			values.put("CollectID", questionId);
			values.put("QuestionID", questionId);
			values.put("SubjectType", subjectId);

			db.insert("T_CollectInfo", null, values);
			isSuccess = 1;
		}
		cursor.close();
		db.close();
		return isSuccess;
	}

	// 通过科目类型取收藏列表
	public synchronized List<WjhSubjectQuestionModel> getCollectByType(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// The inner join filters on the question's own SubjectType. Every row is a favourite, so
		// IsCollect is set to "1" without a lookup.
		String sql = "select T_QuestionInfo.* from T_CollectInfo  ,T_QuestionInfo  where T_CollectInfo.QuestionID = T_QuestionInfo.QuestionID and T_QuestionInfo.SubjectType = ?";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				sqModel.setIsCollect("1");
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;
	}

	// 通过科目类型取得对应的章节信息
	public synchronized List<WjhSubjectChapterInfoModel> getChapterInfoByType(
			String subjectID) {
		Log.i("wu", "subjectType==" + subjectID);
		List<WjhSubjectChapterInfoModel> list = new ArrayList<WjhSubjectChapterInfoModel>();
		// QuestionCount counts questions per chapter with a correlated subquery and is read back
		// as a string.
		String sql = "select T_ChapterInfo.* ," +
				"(select count(*) from T_QuestionInfo where T_QuestionInfo.[ChapterID]=T_ChapterInfo.[ChapterID]) as QuestionCount" +
				" from T_ChapterInfo where SubjectType = ?";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectID });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectChapterInfoModel chapterInfoModel = new WjhSubjectChapterInfoModel();
				chapterInfoModel.setChapterId(cursor.getString(cursor
						.getColumnIndex("ChapterID")));
				chapterInfoModel.setChapterDesc(cursor.getString(cursor
						.getColumnIndex("ChapterDesc")));
				chapterInfoModel.setSubjectType(cursor.getString(cursor
						.getColumnIndex("SubjectType")));
				chapterInfoModel.setChapterImg(cursor.getString(cursor.getColumnIndex("ChapterImg")));
				chapterInfoModel.setQuestionCount(cursor.getString(cursor.getColumnIndex("QuestionCount")));
				list.add(chapterInfoModel);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	// 通过moduleType获取上次练习的位置
	public synchronized String getLastAnswerNumberByType(int moduleType,
			String chapterId, String subjectID) {
		String indexAnswerString = "";
		String sql = "select QuestionID from T_LastAnswerInfo where ModuleType = ? And ChapterID = ? And SubjectType = ? ";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { moduleType + "",
				chapterId, subjectID });
		if (cursor.getCount() > 0) {
			// If several rows match, the loop keeps the QuestionID of the last one; with none, the
			// empty string is returned.
			while (cursor.moveToNext()) {
				indexAnswerString = cursor.getString(cursor
						.getColumnIndex("QuestionID"));
			}
		}
		cursor.close();
		db.close();
		return indexAnswerString;
	}

	// 清除某个模块的做题记录
	public synchronized void clearAnswerByType(int moduleType,
			String chapterId, String subjectID) {
		SQLiteDatabase db = getMainDataBase(mContext, false);
		// Removes both the resume position and the answer history for the same module, chapter and
		// subject triple. T_ErrorInfo is left as it is, so wrong questions survive a reset.
		db.delete(
				"T_LastAnswerInfo",
				"ModuleType = ? And ChapterID = ? And SubjectType = ?",
				new String[] { moduleType + "", chapterId, subjectID });
		db.delete("T_AnswerRecordInfo",
				"ModuleType = ? And ChapterID = ? And SubjectType = ?",
				new String[] { moduleType + "", chapterId, subjectID });
		db.close();
	}

	// 记录最后做题记录
	public synchronized void addLastAnswerInfo(int questionId, int moduleType,
			String chapterId, String subjectID) {
		String lastQueryID = "";
		String sql = "select QuestionID from T_LastAnswerInfo where ModuleType = ? And ChapterID = ? And SubjectType = ? ";
		// Opened writable because the same connection performs the insert or update after the
		// lookup.
		SQLiteDatabase db = getMainDataBase(mContext, false);
		Cursor cursor = db.rawQuery(sql, new String[] { moduleType + "",
				chapterId, subjectID });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lastQueryID = cursor.getString(cursor
						.getColumnIndex("QuestionID"));
			}
		}
		// The cursor is closed before writing so that the read does not stay open during the
		// insert or update.
		cursor.close();
		// An empty id means no row yet, so one is inserted. A different id updates the existing
		// row, and an equal id writes nothing. For example, with "12" stored, questionId 12 is
		// skipped and 15 updates the row to 15.
		if (TextUtils.isEmpty(lastQueryID)) {// 表中没有存记录则存入
			ContentValues values = new ContentValues();
			values.put("QuestionID", questionId);
			values.put("ModuleType", moduleType);
			values.put("ChapterID", chapterId);
			values.put("SubjectType", subjectID);
			db.insert("T_LastAnswerInfo", null, values);
		} else if (!String.valueOf(questionId).equals(lastQueryID)) {
			// 如果存了记录,当前题目的ID和表中的那个不一样
			ContentValues values = new ContentValues();
			values.put("QuestionID", questionId);
			db.update(
					"T_LastAnswerInfo",
					values,
					"ModuleType = ? And ChapterID = ? And SubjectType = ? ",
					new String[] { moduleType + "", chapterId, subjectID });
		}
		db.close();
	}

	// 记录做题答案
	public synchronized void addAnwerRecord(int questionId,
			String chooseAnswer, String answer, int moduleType,
			String chapterId, String subjectID) {
		SQLiteDatabase db = getMainDataBase(mContext, false);
		ContentValues values = new ContentValues();
		values.put("QuestionID", questionId);
		values.put("AnswerResult", chooseAnswer);
		values.put("Answer", answer);
		values.put("ModuleType", moduleType);
		values.put("ChapterID", chapterId);
		values.put("SubjectType", subjectID);
		// A new answer row is inserted on every call, with no check for an earlier record of the
		// same question.
		db.insert("T_AnswerRecordInfo", null, values);

		// Compares exact strings, so answer must be non-null; "AB" against "BA" counts as wrong.
		if (!answer.equals(chooseAnswer)) {// 如果答案错了则记录到错题表中.
			String sql = "select * from T_ErrorInfo where QuestionID = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { questionId + "" });
			// A wrong question is stored once per QuestionID whatever its subject, so repeat
			// mistakes add no duplicates.
			if (cursor.getCount() <= 0) {// 表中有该错题则不再存
				ContentValues values2 = new ContentValues();
				values2.put("QuestionID", questionId);
				values2.put("SubjectType", subjectID);
				db.insert("T_ErrorInfo", null, values2);
			}
			cursor.close();
		}
		db.close();
	}

	// 获取收藏试题列表
	public List<WjhSubjectQuestionModel> getCollectQuestionBySubjectType(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// Filters on the favourite's own SubjectType. Because of the left join, a favourite with
		// no matching question still yields a row, with null question columns.
		String sql = "select T_QuestionInfo. *  from T_CollectInfo left join T_QuestionInfo on T_QuestionInfo.[QuestionID]= T_CollectInfo.[QuestionID] where T_CollectInfo.[SubjectType] = ?";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				sqModel.setIsCollect("1");
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;
	}

	// 获取错题列表
	public List<WjhSubjectQuestionModel> getErrorQuestionBySubjectType(
			String subjectType) {
		List<WjhSubjectQuestionModel> mList = new ArrayList<WjhSubjectQuestionModel>();
		// Lists wrong questions by the SubjectType recorded in T_ErrorInfo, using the same
		// left-join behaviour as the favourites list.
		String sql = " select  T_QuestionInfo. * from  T_ErrorInfo left join T_QuestionInfo on T_QuestionInfo.[QuestionID]= T_ErrorInfo.[QuestionID] where T_ErrorInfo.[SubjectType] = ? ";
		SQLiteDatabase db = getMainDataBase(mContext, true);
		Cursor cursor = db.rawQuery(sql, new String[] { subjectType });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				WjhSubjectQuestionModel sqModel = getSubjectQuestionModel(cursor);
				mList.add(sqModel);
			}
		}
		cursor.close();
		db.close();
		return mList;

	}

	// 删除错题表中某个错题
	public void removeErrorQuestionByQuestionId(int questionid) {
		SQLiteDatabase db = getMainDataBase(mContext, false);
		// Deletes by QuestionID alone, which matches how addAnwerRecord keys its single error row
		// per question.
		db.delete("T_ErrorInfo", "QuestionID = ?",
				new String[] { questionid + "" });
		db.close();
	}

	// 封装试题
	private WjhSubjectQuestionModel getSubjectQuestionModel(
			Cursor cursor) {
		// Reads the current row by column name, so the caller must have positioned the cursor and
		// selected T_QuestionInfo.*. Extra computed columns such as IsCollect and ChooseAnswer are
		// filled in by the callers.
		WjhSubjectQuestionModel sqModel = new WjhSubjectQuestionModel();
		sqModel.setExplain(cursor.getString(cursor.getColumnIndex("Explain")));
		sqModel.setQuestion(cursor.getString(cursor.getColumnIndex("Question")));
		sqModel.setQuestionid(cursor.getInt(cursor
				.getColumnIndex("QuestionID")));
		sqModel.setMediatype(cursor.getInt(cursor.getColumnIndex("MediaType")));
		sqModel.setMediacontent(cursor.getString(cursor
				.getColumnIndex("MediaContent")));
		sqModel.setOptiontype(cursor.getInt(cursor.getColumnIndex("OptionType")));
		sqModel.setAnswer(cursor.getString(cursor.getColumnIndex("Answer")));
		sqModel.setChapterid(cursor.getString(cursor.getColumnIndex("ChapterID")));
		sqModel.setAnswers(cursor.getString(cursor.getColumnIndex("Answers")));
		sqModel.setChapterDesc(cursor.getString(cursor.getColumnIndex("ChapterDesc")));
		sqModel.setSubjectType(cursor.getString(cursor.getColumnIndex("SubjectType")));
		
		return sqModel;
	}
}
