/*
 * Implements CommonEventDao with Room for the common_events table, whose rows hold an event blob
 * decoded into EventRecord, an id, an attempt_number and an is_sending flag. Suspend methods hand
 * their work to CoroutinesRoom.execute, where true marks a write run in Room's transaction context
 * and false a plain read. Flow methods give the same callable to CoroutinesRoom.createFlow, which
 * runs it again after each change to common_events. Pooled queries are acquired per call and
 * released after a one-shot read, or when a flow's callable is finalized. All work goes through
 * the database and the statement holders built once in the constructor.
 */
package ru.telvolin.analytics.sdk.emitter.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import converter.EventRecordConverter;

import app.analytics.model.EventRecord;
import app.entity.CommonEventEntity;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

import adapter.ClearAllQuery;
import adapter.CommonEventDeleteAdapter;
import adapter.CommonEventInsertAdapter;
import adapter.CommonEventUpdateAdapter;
import adapter.DeleteByIdQuery;
import adapter.DeleteSmallestIdQuery;
import adapter.ResetSendingQuery;

public final class CommonEventDaoImpl implements CommonEventDao {
	/**
	 * Every query, statement and transaction in this class runs against this database, and the
	 * constructor hands the same instance to each adapter and statement holder.
	 */
	public final RoomDatabase database;

	/**
	 * In this class only insert uses this adapter, always inside an explicit transaction so the
	 * returned id belongs to a committed row.
	 */
	public final CommonEventInsertAdapter insertAdapter;

	/**
	 * In this class only remove uses this adapter, wrapped in its own transaction.
	 */
	public final CommonEventDeleteAdapter deleteAdapter;

	/**
	 * Shared by update for one entity and updateList for many; both open the transaction around
	 * the adapter call.
	 */
	public final CommonEventUpdateAdapter updateAdapter;

	/**
	 * This field and the three holders below it each supply a prepared statement. A method
	 * acquires it, runs it in a transaction and releases it in finally, so the next call can reuse
	 * the statement even after a failure.
	 */
	public final DeleteByIdQuery deleteByIdQuery;

	public final ResetSendingQuery resetSendingQuery;

	public final DeleteSmallestIdQuery deleteSmallestIdQuery;

	public final ClearAllQuery clearAllQuery;

	public final EventRecordConverter converter = new EventRecordConverter();

	/**
	 * Builds each adapter and statement holder once, so all calls on one DAO share them; the
	 * insert and update adapters also receive this DAO.
	 */
	public CommonEventDaoImpl(AnalyticsDatabase database) {
		this.database = database;

		insertAdapter = new CommonEventInsertAdapter(this, database);
		deleteAdapter = new CommonEventDeleteAdapter(database);
		updateAdapter = new CommonEventUpdateAdapter(this, database);
		deleteByIdQuery = new DeleteByIdQuery(database);
		resetSendingQuery = new ResetSendingQuery(database);
		deleteSmallestIdQuery = new DeleteSmallestIdQuery(database);
		clearAllQuery = new ClearAllQuery(database);
	}

	/**
	 * Calls the body the Kotlin interface compiles into CommonEventDao.DefaultImpls, so
	 * getSendingEventsWithLimit can run that body as a lambda inside withTransaction.
	 */
	private Object runGetSendingEventsWithLimit(int limit, Continuation continuation) {
		return CommonEventDao.DefaultImpls.getSendingEventsWithLimit(this, limit, continuation);
	}

	/**
	 * Same bridge for insertEventWithLimit, passing the event and limit through unchanged.
	 */
	private Object runInsertEventWithLimit(CommonEventEntity event, int limit, Continuation continuation) {
		return CommonEventDao.DefaultImpls.insertEventWithLimit(this, event, limit, continuation);
	}

	@Override
	public final Object clearAllEvents(Continuation<? super Unit> continuation) {
		// Suspends until the callable has run as a write, and resolves to Unit, so the caller
		// never learns how many rows were affected.
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				// The statement is taken before the transaction opens, so a failure inside the try
				// still reaches the release in finally.
				SupportSQLiteStatement _stmt = clearAllQuery.acquire();
				database.beginTransaction();
				try {
					// Runs whatever SQL clearAllQuery holds; the affected-row count returned by
					// executeUpdateDelete is dropped.
					_stmt.executeUpdateDelete();
					// If executeUpdateDelete throws, this line is skipped, and endTransaction then
					// rolls the work back instead of committing it.
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					// endTransaction runs before release, so the statement goes back to its holder
					// only after the commit or the rollback.
					database.endTransaction();
					clearAllQuery.release(_stmt);
				}
			}
		}, continuation);
	}

	@Override
	public final Object deleteEventWithSmallestId(Continuation<? super Unit> continuation) {
		// Same acquire, transaction and release pattern as clearAllEvents, using
		// deleteSmallestIdQuery. Which row it removes is set by that holder's SQL, not by this
		// method.
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				SupportSQLiteStatement _stmt = deleteSmallestIdQuery.acquire();
				database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
					deleteSmallestIdQuery.release(_stmt);
				}
			}
		}, continuation);
	}

	@Override
	public final Object getAllEvents(Continuation<? super List<CommonEventEntity>> continuation) {
		// The pooled query has zero bind arguments and is released in the finally below, because
		// this one-shot read runs its callable only once.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events", 0);
		CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
		// false makes this a plain read outside any transaction.
		return CoroutinesRoom.execute(database, false, __cancellationSignal, new Callable<List<CommonEventEntity>>() {
			@Override
			public final List<CommonEventEntity> call() throws Exception {
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				ArrayList<CommonEventEntity> _result;
				try {
					// Column indexes are looked up by name once, before the loop; a missing column
					// throws rather than silently reading the wrong field.
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					// The list is presized to the row count, e.g. 12 rows gives capacity 12. An
					// empty table yields an empty list, never null.
					_result = new ArrayList<>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						// A NULL event column reaches fromBytes as null; otherwise the stored
						// bytes are decoded into an EventRecord.
						byte[] _tmp = _cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getBlob(_cursorIndexOfEvent);
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						// SQLite stores the flag as an integer: 0 maps to false and any other
						// value, such as 1, to true.
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						// Constructor arguments follow the order event, id, attempt number,
						// sending flag.
						_result.add(new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending));
					}
				} finally {
					_cursor.close();
					__query.release();
				}
				return _result;
			}
		}, continuation);
	}

	@Override
	public final Flow<List<CommonEventEntity>> getAllEventsFlow() {
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events", 0);
		// The query runs once when the flow is collected and again after each change Room reports
		// on common_events, and each run emits the full table.
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<List<CommonEventEntity>>() {
			@Override
			public final List<CommonEventEntity> call() throws Exception {
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				ArrayList<CommonEventEntity> _result;
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					_result = new ArrayList<>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						byte[] _tmp = _cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getBlob(_cursorIndexOfEvent);
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result.add(new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending));
					}
				} finally {
					// Only the cursor is closed per run, because the query must stay usable for
					// the next re-run.
					_cursor.close();
				}
				return _result;
			}

			@Override
			public final void finalize() {
				// The pooled query is released when the callable object is finalized, which ties
				// its lifetime to the flow rather than to a single run.
				__query.release();
			}
		});
	}

	@Override
	public final Object getCount(Continuation<? super Integer> continuation) {
		// COUNT(*) yields one row holding the table size, e.g. 0 for an empty table.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM common_events", 0);
		CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
		return CoroutinesRoom.execute(database, false, __cancellationSignal, new Callable<Integer>() {
			@Override
			public final Integer call() throws Exception {
				Integer _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					// The method returns null only when there is no first row or its value is
					// NULL. The finally closes the cursor and releases the query on both return
					// paths.
					if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
						return Integer.valueOf(_cursor.getInt(0));
					}
					return _result;
				} finally {
					_cursor.close();
					__query.release();
				}
			}
		}, continuation);
	}

	@Override
	public final Flow<Integer> getCountFlow() {
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM common_events", 0);
		// Re-counts after every change to common_events. The query is kept across runs and
		// released only in finalize.
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<Integer>() {
			@Override
			public final Integer call() throws Exception {
				Integer _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
						return Integer.valueOf(_cursor.getInt(0));
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			public final void finalize() {
				__query.release();
			}
		});
	}

	@Override
	public final Object getEventById(long id, Continuation<? super CommonEventEntity> continuation) {
		// The id is bound to the single placeholder at index 1, because SQLite numbers parameters
		// from 1.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events WHERE id =?", 1);
		int _argIndex = 1;
		__query.bindLong(_argIndex, id);
		CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
		return CoroutinesRoom.execute(database, false, __cancellationSignal, new Callable<CommonEventEntity>() {
			@Override
			public final CommonEventEntity call() throws Exception {
				CommonEventEntity _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					// Only the first row is read; when no row has this id, the method resolves to
					// null.
					if (_cursor.moveToFirst()) {
						byte[] _tmp = null;
						if (!_cursor.isNull(_cursorIndexOfEvent)) {
							_tmp = _cursor.getBlob(_cursorIndexOfEvent);
						}
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result = new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending);
					}
				} finally {
					_cursor.close();
					__query.release();
				}
				return _result;
			}
		}, continuation);
	}

	@Override
	public final Flow<CommonEventEntity> getEventByIdFlow(long id) {
		// Re-queries the bound id after every change to common_events, and emits null while no row
		// matches, including after that row is deleted.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events WHERE id =?", 1);
		int _argIndex = 1;
		__query.bindLong(_argIndex, id);
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<CommonEventEntity>() {
			@Override
			public final CommonEventEntity call() throws Exception {
				CommonEventEntity _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					if (_cursor.moveToFirst()) {
						byte[] _tmp = null;
						if (!_cursor.isNull(_cursorIndexOfEvent)) {
							_tmp = _cursor.getBlob(_cursorIndexOfEvent);
						}
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result = new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending);
					}
				} finally {
					_cursor.close();
				}
				return _result;
			}

			@Override
			public final void finalize() {
				__query.release();
			}
		});
	}

	@Override
	public final Flow<List<CommonEventEntity>> getEventsByOffsetFlow(int offset, int limit) {
		// Parameters are bound in SQL order, not in method order: LIMIT takes index 1 and OFFSET
		// index 2. With offset 20 and limit 10, each emission holds at most 10 rows and skips the
		// first 20 the query yields.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events LIMIT ? OFFSET ?", 2);
		int _argIndex = 1;
		__query.bindLong(_argIndex, limit);
		_argIndex = 2;
		__query.bindLong(_argIndex, offset);
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<List<CommonEventEntity>>() {
			@Override
			public final List<CommonEventEntity> call() throws Exception {
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				ArrayList<CommonEventEntity> _result;
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					_result = new ArrayList<>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						byte[] _tmp = _cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getBlob(_cursorIndexOfEvent);
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result.add(new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending));
					}
				} finally {
					_cursor.close();
				}
				return _result;
			}

			@Override
			public final void finalize() {
				__query.release();
			}
		});
	}

	@Override
	public final Object getNotSentEventsCount(Continuation<? super Integer> continuation) {
		// Counts rows whose is_sending is exactly 0; with 5 rows of which 2 are flagged 1, the
		// result is 3.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM common_events WHERE is_sending = 0", 0);
		CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
		return CoroutinesRoom.execute(database, false, __cancellationSignal, new Callable<Integer>() {
			@Override
			public final Integer call() throws Exception {
				Integer _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
						return Integer.valueOf(_cursor.getInt(0));
					}
					return _result;
				} finally {
					_cursor.close();
					__query.release();
				}
			}
		}, continuation);
	}

	@Override
	public final Flow<Integer> getNotSentEventsCountFlow() {
		// Emits again after each write to common_events, so flagging rows through
		// updateIsSendingStatus lowers the emitted count.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM common_events WHERE is_sending = 0", 0);
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<Integer>() {
			@Override
			public final Integer call() throws Exception {
				Integer _result = null;
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				try {
					if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
						return Integer.valueOf(_cursor.getInt(0));
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			public final void finalize() {
				__query.release();
			}
		});
	}

	@Override
	public final Object getNotSentEventsPageLimit(int limit, Continuation<? super List<CommonEventEntity>> continuation) {
		// Returns the oldest unflagged rows first: with unsent ids 4, 9 and 2 and a limit of 2,
		// the page holds ids 2 and 4. The read leaves is_sending unchanged, so two calls before a
		// flag update return the same rows.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events WHERE is_sending = 0 ORDER BY id ASC LIMIT ?", 1);
		int _argIndex = 1;
		__query.bindLong(_argIndex, limit);
		CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
		return CoroutinesRoom.execute(database, false, __cancellationSignal, new Callable<List<CommonEventEntity>>() {
			@Override
			public final List<CommonEventEntity> call() throws Exception {
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				ArrayList<CommonEventEntity> _result;
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					_result = new ArrayList<>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						byte[] _tmp = _cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getBlob(_cursorIndexOfEvent);
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result.add(new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending));
					}
				} finally {
					_cursor.close();
					__query.release();
				}
				return _result;
			}
		}, continuation);
	}

	@Override
	public final Flow<List<CommonEventEntity>> getNotSentEventsPageLimitFlow(int limit) {
		// Produces the same page as getNotSentEventsPageLimit but recomputes it after each table
		// change. Once rows are flagged they drop out, and the next unsent ids fill the page.
		RoomSQLiteQuery __query = RoomSQLiteQuery.acquire("SELECT * FROM common_events WHERE is_sending = 0 ORDER BY id ASC LIMIT ?", 1);
		int _argIndex = 1;
		__query.bindLong(_argIndex, limit);
		return CoroutinesRoom.createFlow(database, false, new String[] { "common_events" }, new Callable<List<CommonEventEntity>>() {
			@Override
			public final List<CommonEventEntity> call() throws Exception {
				Cursor _cursor = DBUtil.query(database, __query, false, null);
				ArrayList<CommonEventEntity> _result;
				try {
					int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
					int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					int _cursorIndexOfAttemptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
					int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");
					_result = new ArrayList<>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						byte[] _tmp = _cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getBlob(_cursorIndexOfEvent);
						EventRecord _tmpEvent = EventRecordConverter.fromBytes(_tmp);
						long _tmpId = _cursor.getLong(_cursorIndexOfId);
						long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
						boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;
						_result.add(new CommonEventEntity(_tmpEvent, _tmpId, _tmpAttemptNumber, _tmpIsSending));
					}
				} finally {
					_cursor.close();
				}
				return _result;
			}

			@Override
			public final void finalize() {
				__query.release();
			}
		});
	}

	// Runs the interface's default implementation inside a database transaction.
	@Override
	public final Object getSendingEventsWithLimit(int limit, Continuation<? super List<CommonEventEntity>> continuation) {
		// withTransaction suspends the caller and hands the block a continuation. DAO calls the
		// default body makes through this object join that one transaction, so its writes commit
		// or roll back together.
		return RoomDatabaseKt.withTransaction(database, __cont -> runGetSendingEventsWithLimit(limit, __cont), continuation);
	}

	@Override
	public final Object insert(CommonEventEntity entity, Continuation<? super Long> continuation) {
		// Room marks this as a write, and the explicit transaction below makes the returned id
		// belong to a committed row.
		return CoroutinesRoom.execute(database, true, new Callable<Long>() {
			@Override
			public final Long call() throws Exception {
				database.beginTransaction();
				try {
					// The id is held until setTransactionSuccessful is reached. An exception skips
					// both and rolls back, so no id is returned for a row that was never stored.
					long _result = insertAdapter.insertAndReturnId(entity);
					database.setTransactionSuccessful();
					return _result;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}

	// Runs the interface's default implementation inside a database transaction.
	@Override
	public final Object insertEventWithLimit(CommonEventEntity event, int limit, Continuation<? super Unit> continuation) {
		// The event and limit are captured by the lambda. Whatever writes the default body
		// performs with them commit together or not at all.
		return RoomDatabaseKt.withTransaction(database, __cont -> runInsertEventWithLimit(event, limit, __cont), continuation);
	}

	@Override
	public final Object remove(CommonEventEntity entity, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				database.beginTransaction();
				try {
					// The adapter decides from the entity which row to delete; this method only
					// adds the transaction around it.
					deleteAdapter.handle(entity);
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public final Object removeById(long id, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				SupportSQLiteStatement _stmt = deleteByIdQuery.acquire();
				// The id is bound before the transaction opens; binding only sets a value on the
				// acquired statement.
				_stmt.bindLong(1, id);
				database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
					deleteByIdQuery.release(_stmt);
				}
			}
		}, continuation);
	}

	@Override
	public final Object removeByIds(List<Long> ids, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				// The SQL is built on each call because the number of placeholders follows the
				// list size. For example, ids [3, 7, 9] give DELETE FROM common_events WHERE id IN
				// (?,?,?) bound to 3, 7 and 9. Each id uses one bound variable, so the list length
				// is bounded by SQLite's parameter limit.
				StringBuilder _stringBuilder = StringUtil.newStringBuilder();
				_stringBuilder.append("DELETE FROM common_events WHERE id IN (");
				StringUtil.appendPlaceholders(_stringBuilder, ids.size());
				_stringBuilder.append(")");
				String _sql = _stringBuilder.toString();
				SupportSQLiteStatement _stmt = database.compileStatement(_sql);
				int _argIndex = 1;
				for (Long _item : ids) {
					// A null element is bound as SQL NULL, and id = NULL is never true, so it
					// removes nothing.
					if (_item == null) {
						_stmt.bindNull(_argIndex);
					} else {
						_stmt.bindLong(_argIndex, _item.longValue());
					}
					_argIndex++;
				}
				// This statement is compiled for this call rather than taken from a holder, so
				// there is no release step after endTransaction.
				database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public final Object resetSendingStatus(Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				// Same acquire, transaction and release pattern, using resetSendingQuery. Which
				// flags change is set by that holder's SQL.
				SupportSQLiteStatement _stmt = resetSendingQuery.acquire();
				database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
					resetSendingQuery.release(_stmt);
				}
			}
		}, continuation);
	}

	@Override
	public final Object update(CommonEventEntity entity, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				database.beginTransaction();
				try {
					// Runs the adapter's single-entity update inside the transaction, which
					// commits only if the adapter returns normally.
					updateAdapter.handle(entity);
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public final Object updateIsSendingStatus(List<Long> ids, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				StringBuilder _stringBuilder = StringUtil.newStringBuilder();
				// Flags the listed ids with is_sending = 1, which removes them from the not-sent
				// count and pages. Ids [5, 6] produce IN (?,?), and a row already flagged stays at
				// 1.
				_stringBuilder.append("UPDATE common_events SET is_sending = 1 where id IN (");
				StringUtil.appendPlaceholders(_stringBuilder, ids.size());
				_stringBuilder.append(")");
				String _sql = _stringBuilder.toString();
				SupportSQLiteStatement _stmt = database.compileStatement(_sql);
				int _argIndex = 1;
				for (Long _item : ids) {
					// As in removeByIds, a null element binds NULL and matches no row.
					if (_item == null) {
						_stmt.bindNull(_argIndex);
					} else {
						_stmt.bindLong(_argIndex, _item.longValue());
					}
					_argIndex++;
				}
				database.beginTransaction();
				try {
					_stmt.executeUpdateDelete();
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public final Object updateList(List<CommonEventEntity> events, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
			@Override
			public final Unit call() throws Exception {
				database.beginTransaction();
				try {
					// All entities go through handleMultiple inside one transaction, so a failure
					// on any of them rolls back the whole list instead of leaving a partial
					// update.
					updateAdapter.handleMultiple(events);
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}, continuation);
	}
}
