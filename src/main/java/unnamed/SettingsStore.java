package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// Keeps the settings (CricketGame.fieldLeft/Right/Top/Bottom) in the record store
public class SettingsStore
{
	// a kept match that can be continued: mode 0, and mode 1 by CricketGame.selectedMenuItem (cleared when a new game replaces it)
	public static boolean quickMatchKept;
	public static boolean playMatchKept;
	public static boolean oneDayKept;
	public static boolean twenty20Kept;
	RecordStore store;
	int recordId;
	byte[] record;

	public static SettingsStore create()
	{
		return new SettingsStore();
	}

	// Reads the stored settings
	public void load()
	{
		try
		{
			// Opens the "settings" store, creating it if missing.
			store = RecordStore.openRecordStore("settings", true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			// Only the first record is read; an empty store leaves record null.
			if(records.hasNextElement())
			{
				recordId = records.nextRecordId();
				record = store.getRecord(recordId);
			}
			records.destroy();
		}
		catch(Exception e)
		{
		}
	}

	// Puts them in place; a setting not stored keeps its default
	public void finish()
	{
		// The current values are the defaults kept for anything not read.
		int[] values = {CricketGame.fieldLeft, CricketGame.fieldRight, CricketGame.fieldTop, CricketGame.fieldBottom};
		try
		{
			// A null record throws here, and a short one throws part way; values already read are
			// kept.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			for(int i = 0; i < 4; i++)
			{
				values[i] = in.readInt();
			}
		}
		catch(Exception e)
		{
		}
		CricketGame.fieldLeft = values[0];
		CricketGame.fieldRight = values[1];
		CricketGame.fieldTop = values[2];
		CricketGame.fieldBottom = values[3];
		// Closes the store load opened, so load must come before finish.
		dispose();
	}

	public void saveSettings()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The order must match finish's reads: left, right, top, bottom.
			out.writeInt(CricketGame.fieldLeft);
			out.writeInt(CricketGame.fieldRight);
			out.writeInt(CricketGame.fieldTop);
			out.writeInt(CricketGame.fieldBottom);
			record = bytes.toByteArray();
			store = RecordStore.openRecordStore("settings", true);
			// Record ids start at 1, so 0 means nothing was loaded or saved yet. The id from
			// addRecord makes later saves overwrite it.
			if(recordId > 0)
			{
				store.setRecord(recordId, record, 0, record.length);
			}
			else
			{
				recordId = store.addRecord(record, 0, record.length);
			}
		}
		catch(Exception e)
		{
		}
		// Closed after every save, even a failed one.
		dispose();
	}

	// Closes the record store
	public void dispose()
	{
		try
		{
			if(store != null)
			{
				store.closeRecordStore();
			}
		}
		catch(Exception e)
		{
		}
		// Null, so a second dispose does nothing.
		store = null;
	}

	// Whether a kept match of this mode (CricketGame.lastOutcome) can be continued
	public boolean isAvailable(int mode)
	{
		switch(mode)
		{
		case 0:
			return quickMatchKept;
		case 1:
			int type = CricketGame.selectedMenuItem;
			// Types 0, 1 and 2 map to play match, one day and twenty20; any other type is false.
			return type == 0 ? playMatchKept : type == 1 ? oneDayKept : type == 2 && twenty20Kept;
		}
		return false;
	}
}
