package wellelin.ble.object;

/**
 * One saved test; pass is 1 when the result was below the limit.
 */
public class AlcoRecord {
	private int id;
	private String date;
	private String time;
	private String result;
	/**
	 * 1 means passed; the screens read every other value as over the limit.
	 */
	private int pass;

	public AlcoRecord(int id, String date, String time, String result, int pass) {
		this.id = id;
		this.date = date;
		this.time = time;
		this.result = result;
		this.pass = pass;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getResult() {
		return result;
	}

	public int getPass() {
		return pass;
	}
}
