/*
 * Parses tab-separated text into byte cells when the stream is opened. The first line sets the
 * number of fields per line, then fields are read record by record until the stream length is used
 * up. cells is indexed by field and then by record, and each field's array grows in blocks of 100.
 * Any failed parse clears the table, and getCell returns a cell's bytes or null.
 */
package unnamed;

public class TableReader extends DataStream
{
	public Cell[][]	cells	= null;

	private int		rowCount;
	private int		recordCount;
	private int		pending;

	public TableReader()
	{
		rowCount = 0;
		recordCount = 0;
		pending = 0;
	}

	protected boolean onOpened(Object fileName)
	{
		boolean result = parse();
		super.close();
		return result;
	}

	private boolean parse()
	{
		clearTable();
		rowCount = countRows();
		if( rowCount == 0 )
			return false;
		recordCount = 0;
		cells = new Cell[ rowCount ][];
		seek( 0, 0 );
		// The whole stream must be available at once; otherwise the parse is aborted.
		if( available() != getLength() )
			return false;

		int remaining = getLength();
		int highWater = 0, k;
		int[] consumed = new int[ 1 ];
		while( remaining > 0 )
		{
			recordCount++;
			for( k = 0; k < rowCount; k++ )
			{
				// Once the record count passes highWater, each field array grows by 100 and its
				// old entries are copied over. highWater rises only after every field of the
				// record is read; for example, record 101 grows arrays from 100 to 200.
				if( recordCount > highWater )
				{
					if( cells[ k ] == null )
					{
						cells[ k ] = new Cell[ highWater + 100 ];
					}
					else
					{
						Cell[] newRow = new Cell[ highWater + 100 ];
						System.arraycopy( cells[ k ], 0, newRow, 0, highWater );
						cells[ k ] = newRow;
					}
				}

				cells[ k ][ recordCount - 1 ] = readCell( consumed );
				// Zero bytes consumed means the data ended before a field began, so the whole
				// table is discarded.
				if( consumed[ 0 ] == 0 )
				{
					clearTable();
					return false;
				}

				remaining -= consumed[ 0 ];
			}

			if( recordCount > highWater )
				highWater += 100;
		}

		close();
		return true;
	}

	public void clearTable()
	{
		if( cells != null )
		{
			for( int k = 0; k < rowCount; k++ )
			{
				if( cells[ k ] != null )
				{
					for( int i = 0; i < cells[ k ].length; i++ )
					{
						if( cells[ k ][ i ] != null )
							cells[ k ][ i ].dispose();
						cells[ k ][ i ] = null;
					}
					cells[ k ] = null;
				}
			}
			cells = null;
		}

		rowCount = 0;
		recordCount = 0;
	}

	private int countRows()
	{
		seek( 0, 0 );
		int n = 0;
		byte ch;
		do
		{
			// Counts tab (9) and carriage return (13) bytes up to the first carriage return, so "a
			// TAB b CR" gives 2. A zero byte found before that yields 0.
			ch = readByte();
			if( ch == 0 )
				return 0;
			if( ( ch == 9 ) || ( ch == 13 ) )
				n++;
		} while( ch != 13 );

		return n;
	}

	private Cell readCell( int consumed[] )
	{
		byte ch = 0;
		int n = 0, quotes = 0, k1;

		while( true )
		{
			ch = readByte();
			if( ( ch == 0 ) && ( n == 0 ) )
				break;

			if( ch != 0 )
				n++;
			if( ch == 34 )
			{
				quotes++;
				continue;
			}

			// A line end counts as two bytes, so k1 = 2 keeps both out of the field. A tab ends a
			// field with one byte, and the end of data with none.
			if( ch == 13 )
			{
				n++;
				seek( 2, 1 );
				k1 = 2;
			}
			else if( ch == 9 )
			{
				k1 = 1;
			}
			else if( ch == 0 ) // the end of the file ends the last field
			{
				k1 = 0;
			}
			else
			{
				continue;
			}

			consumed[ 0 ] = n * 1;
			if( n - k1 == 0 )
				return null;

			// Steps back over the scanned bytes, so the field is read again into its own buffer;
			// afterwards the terminator is skipped.
			seek( 2, -( n * 1 ) );
			Cell cell = new Cell( this );
			cell.data = new byte[ n - k1 + 1 ];
			cell.start = 0;
			if( quotes != 0 )
			{
				byte p = 0;
				cell.length = 0;
				for( int k = 0; k < n - k1; k++ )
				{
					byte byte2 = readByte();
					// a quote is dropped unless it follows another quote ("" stands for one quote)
					if( ( byte2 == 34 ) && ( p != 34 ) )
					{
						p = byte2;
						continue;
					}

					cell.data[ cell.length++ ] = byte2;
					p = 0;
				}
			}
			else
			{
				cell.length = n - k1;
				read2( cell.data, cell.length * 1 );
			}
			cell.data[ cell.length ] = 0;
			seek( 2, k1 * 1 );
			return cell;
		}
		consumed[ 0 ] = 0;
		return null;
	}

	public Object getCell( int row, int col )
	{
		return ( cells != null ) && ( cells[ row ] != null ) && ( col < recordCount ) && ( cells[ row ][ col ] != null ) ? cells[ row ][ col ].data : null;
	}
}
