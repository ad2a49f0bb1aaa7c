package unnamed;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The readers start-up rests on: string tables, the team table, fonts and bitmaps, on good and on broken data
public class DataReadersTest
{
	@Test(timeout = 10000)
	public void stringTablesGiveOneStringALine()
	{
		CricketGame game = new CricketGame();
		// 90000: "Zero", a blank line, "Two~lines", then '#' (CRLF, as the game's tables)
		String[] s = new String[game.countLines(90000)];
		game.loadStrings(90000, s);
		// '~' is a line break inside a string, yet countLines counts it: the array has a spare slot
		assertArrayEquals(new String[] {"Zero", "", "Two\nlines", null}, s);
		// with bare LF ends a blank line is taken for the second half of a CRLF, and later ids move up
		s = new String[game.countLines(90001)];
		game.loadStrings(90001, s);
		assertArrayEquals(new String[] {"Zero", "Two", null}, s);
		// 90002: no '#', and no line break after the last line
		s = new String[game.countLines(90002)];
		game.loadStrings(90002, s);
		// With no '#' and no final line break, the count matches the strings exactly and there is
		// no spare slot.
		assertArrayEquals(new String[] {"Zero", "Two"}, s);
	}

	// text up to its zero end (a team name keeps the cell's terminator)
	static String text(byte[] b)
	{
		return new String(b, 0, TextLayout.findTextEnd(b));
	}

	@Test
	public void theTeamTableGivesTeamsAndPlayers()
	{
		CricketGame game = new CricketGame();
		game.teamTable = new TableReader();
		assertTrue(game.teamTable.load(18432, null));
		LabelParser teams = new LabelParser(game);
		teams.load(1, 7);
		Team team = teams.channels[1];
		assertEquals("Bangladesh", text(team.title));
		assertEquals("R. Hossain", new String(team.entries[0].text));
		assertEquals(329745, team.entries[0].flags);
		assertEquals("M. Kabir", new String(team.entries[13].text));
	}

	@Test
	public void playerFlagsGiveTheSkillSlots()
	{
		CricketGame game = new CricketGame();
		game.teamTable = new TableReader();
		// A header record of two tab-separated fields; the second is quoted, with each quote
		// inside it doubled.
		StringBuffer t = new StringBuffer("A\t\"The \"\"B\"\"\"\r\n");
		// group A is bits 11-13, B 14-16, C 17-19: the first set bit gives the slot 0-2, none -1
		int[] flags = {0x0800, 0x1000, 0x2000 | 0x4000, 0x20000 | 0x8000 | 0x1000};
		for(int i = 0; i < 14; i++)
		{
			// Each line is one player of team A, as "name$flags$", and one of team B; only the
			// first four players carry flags.
			t.append("P").append(i).append(i < flags.length ? "$" + flags[i] + "$" : "").append("\tQ$0$\r\n");
		}
		assertTrue(game.teamTable.openBytes(t.toString().getBytes(), null));
		LabelParser teams = new LabelParser(game);
		teams.load(0, 1);
		assertEquals("a doubled quote is one quote", "The \"B\"", text(teams.channels[0].title));
		teams.load(0, 0);
		Team.Player[] p = teams.channels[0].entries;
		// For example, 0x20000 | 0x8000 | 0x1000 sets bit 12 (A slot 1), bit 15 (B slot 1) and bit
		// 17 (C slot 0).
		int[][] slots = {{0, -1, -1}, {1, -1, -1}, {2, 0, -1}, {1, 1, 0}, {-1, -1, -1}};
		for(int i = 0; i < slots.length; i++)
		{
			assertArrayEquals("player " + i, slots[i], new int[] {p[i].slotA, p[i].slotB, p[i].slotC});
		}
		// a player with no flags field: the name is the whole field
		assertEquals("P4", text(p[4].text));
		assertEquals(0, p[4].flags);
		// totals: 100 less the slot sum in 28ths (the 10 unflagged players count -1 each)
		assertEquals(100 - (0 + 1 + 2 + 1 - 10) * 100 / 28, teams.channels[0].totalA);
	}

	@Test
	public void aTeamTableWithAMissingFieldIsRefused()
	{
		TableReader table = new TableReader();
		// The second record has one field where the header has two, and that alone refuses the
		// whole table.
		assertFalse(table.openBytes("A\tB\r\nA1$0$\r\nB1$0$\tB2$0$\r\n".getBytes(), null));
		// A refused table keeps no cells, and getCell then gives null instead of throwing.
		assertNull(table.cells);
		assertNull(table.getCell(0, 0));
		// Data with no line break at all is refused.
		assertFalse(table.openBytes("no line end".getBytes(), null));
		// cut short in the first record of a new block of 100
		StringBuffer t = new StringBuffer();
		for(int i = 0; i < 100; i++)
		{
			t.append("A\tB\r\n");
		}
		assertFalse(table.openBytes(t.append('\0').toString().getBytes(), null));
	}

	@Test
	public void aTableKeepsAnEmptyFieldAndALastLineWithoutItsBreak()
	{
		TableReader table = new TableReader();
		assertTrue(table.openBytes("A\tB\r\nA1\t\r\nA2\tB2".getBytes(), null));
		assertEquals("B2", text((byte[]) table.getCell(1, 2)));
		assertNull(table.getCell(1, 1));
		assertNull("past the last record", table.getCell(0, 3));
	}

	@Test
	public void intVectorsWithTheSameElementsAreEqual()
	{
		IntVector a = new IntVector(2);
		IntVector b = new IntVector(16);
		a.addElement(5);
		b.addElement(5);
		// equals compares the elements and not the capacities, 2 and 16.
		assertTrue(a.equals(b));
		b.addElement(0);
		assertFalse(a.equals(b));
	}

	@Test
	public void fontsReadTheirGlyphsAndAtlas()
	{
		BitmapFont font = new BitmapFont();
		assertTrue(font.load(19456, null));
		assertTrue(font.getHeight() > 0);
		assertTrue(font.metrics.width > 0 && font.metrics.getMode() == 2);
		assertTrue(font.getGlyphWidth((byte)'W') > font.getGlyphWidth((byte)'i'));
		// a code the font lacks is drawn as its last glyph
		assertEquals(font.getGlyphWidth((byte)127), font.getGlyphWidth((byte)200));
	}

	@Test
	public void brokenFontsAreRefused()
	{
		byte[] good = Resources.readResource(19456);
		byte[] bad = good.clone();
		// One wrong first byte is enough to refuse the whole font.
		bad[0] = 'X';
		BitmapFont font = new BitmapFont();
		assertFalse("wrong magic", font.openBytes(bad, null));
		assertNull(font.metrics);
		bad = new byte[40];
		System.arraycopy(good, 0, bad, 0, bad.length);
		assertFalse("cut short in the glyph table", font.openBytes(bad, null));
		// Cut short after the header, the font keeps a metrics object, but with its width set to
		// 0.
		assertEquals(0, font.metrics.width);
	}

	// width, height, mode 2, palette, then (count, index) runs
	static byte[] bitmap(int w, int h, int[] palette, int... runs)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Width and height are written as little-endian 16-bit values.
		out.write(w);
		out.write(w >> 8);
		out.write(h);
		out.write(h >> 8);
		out.write(2);
		out.write(palette.length);
		for(int c : palette)
		{
			for(int i = 0; i < 32; i += 8)
			{
				// Each palette colour is written as four little-endian bytes.
				out.write(c >> i);
			}
		}
		for(int r : runs)
		{
			out.write(r);
		}
		return out.toByteArray();
	}

	@Test
	public void bitmapsReadPaletteAndRuns()
	{
		Bitmap b = new Bitmap();
		// The runs, four of colour 0 and two of colour 1, cover 3x2 = 6 pixels exactly.
		assertTrue(b.openBytes(bitmap(3, 2, new int[] {0xFF102030, 0}, 4, 0, 2, 1), null));
		assertEquals(3, b.getWidth());
		assertEquals(2, b.getHeight());
		assertArrayEquals(new int[] {0xFF102030, 0}, b.getPalette());
		assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 1}, b.pixels);
		assertTrue(new Bitmap().load(24576, null));
	}

	@Test
	public void brokenBitmapsLoadAsNothing()
	{
		int[] pal = {0xFFFFFFFF};
		byte[][] broken = {
				bitmap(0, 2, pal, 0, 0),
				bitmap(2, 2, new int[0], 4, 0),
				bitmap(2, 2, pal, 3, 0),
				bitmap(2, 2, pal, 3, 0, 2, 0),
				bitmap(2, 2, pal, 4, 1),
				bitmap(2, 2, pal, 0, 0, 4, 0),
		};
		String[] what = {"no width", "no palette", "cut short", "runs past the end", "colour outside the palette", "empty run"};
		Bitmap b = new Bitmap();
		for(int i = 0; i < broken.length; i++)
		{
			// A good 1x1 bitmap is loaded first, so a failed open has to clear the old fields
			// rather than just leave them.
			b.openBytes(bitmap(1, 1, pal, 1, 0), null);
			assertFalse(what[i], b.openBytes(broken[i], null));
			// width * 1000 + height is 0 only when both fields are cleared.
			assertEquals(what[i], 0, b.width * 1000 + b.height);
			assertNull(what[i], b.getPalette());
		}
		assertFalse("no such resource", b.load(12345, null));
	}
}
