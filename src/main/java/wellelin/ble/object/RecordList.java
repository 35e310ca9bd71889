/*
 * Holds one eagerly created shared list of AlcoRecords; deleteList empties it and addRecord
 * appends, so a refill is a clear followed by adds.
 */
package wellelin.ble.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The records DataAccess.queryData last read, shared by the screens.
 */
public class RecordList {
	private static RecordList instance = new RecordList();
	private List<AlcoRecord> rl = new ArrayList<AlcoRecord>();

	private RecordList() {
	}

	public static RecordList getInstance() {
		return instance;
	}

	public void deleteList() {
		rl.clear();
	}

	public void addRecord(int id, String date, String time, String result, int pass) {
		rl.add(new AlcoRecord(id, date, time, result, pass));
	}

	/**
	 * Hands out the live list itself, so callers see later changes to it.
	 */
	public List<AlcoRecord> getRl() {
		return rl;
	}
}
