/*
 * Fills two Team records from rows of the game's team table, where each cell packs a label and a
 * decimal flag word as label$number$. For the row's fourteen entry cells, load stores the label,
 * the flag word and, for three 3-bit flag groups, which bit is set. It sums those positions per
 * group and turns each sum into a percentage.
 */
package unnamed;

public class LabelParser{

	final CricketGame cache;
	public Team[] channels;

	public LabelParser(CricketGame cache){
		this.cache = cache;
		this.channels = new Team[2];
		for(int i = channels.length - 1; i >= 0; i--)
			this.channels[i] = new Team(this);
		reset();
	}

	public void reset(){

		for(int i = channels.length - 1; i >= 0; i--){
			channels[i].reset();
		}
	}
	public void load(int channel, int index){
		if(channel < 0 || channel > 1 || index == -1 || cache.teamTable == null)
			return;

		this.channels[channel].reset();

		int j = 0;

		channels[channel].title =this.trimAtDollar((byte[]) cache.teamTable.getCell(index, j++));

		//iterate elements
		channels[channel].length = 0;
		for(int i = 13; i >= 0; i--){
			int k = 13 - i;

			// Text and flags are read from the same cell, because j only advances after the flag
			// read; columns 1 to 14 fill entries 0 to 13.
			this.channels[channel].entries[k].text = trimAtDollar((byte[]) cache.teamTable.getCell(index, j));

			channels[channel].length += channels[channel].entries[k].text.length;

			this.channels[channel].entries[k].flags = parseNumber((byte[]) cache.teamTable.getCell(index, j++));

			channels[channel].entries[k].slotA = findFlagIndex(channels[channel].entries[k].flags, 0);
			channels[channel].entries[k].slotB = findFlagIndex(channels[channel].entries[k].flags, 1);
			channels[channel].entries[k].slotC = findFlagIndex(channels[channel].entries[k].flags, 2);

			channels[channel].totalA += channels[channel].entries[k].slotA;
			channels[channel].totalB += channels[channel].entries[k].slotB;
			channels[channel].totalC += channels[channel].entries[k].slotC;
		}

		int max = 28;

		// Each slot is 0 to 2 or -1, so 28 is the sum when all fourteen entries sit at position 2.
		// A sum of 7 gives 100 - 700/28 = 75, and all zeros give 100.
		channels[channel].totalA = 100 - (channels[channel].totalA * 100) / max;
		channels[channel].totalB = 100 - (channels[channel].totalB * 100) / max;
		channels[channel].totalC = 100 - (channels[channel].totalC * 100) / max;
	}
	// position (0-2) of the first set bit among three bits starting at the group's flag, or -1
	public int findFlagIndex(int f, int j){
		// An unknown group leaves flag at 0, so the first test passes and 0 is returned. For
		// example, f = 0x1000 in group 0 gives 1.
		int flag = 0x0000, index = -1;
		switch(j){
		case 0:flag = 0x0800; break;
		case 1:flag = 0x4000; break;
		case 2:flag = 0x20000; break;
		default:break;
		}

		for(int i = 0; i < 3; i++){
			if((f & flag) == flag){
				index = 0 + i;
				break;
			}
			flag = flag << 1;
		}
		return index;
	}

	// copies the bytes in front of the first '$'
	public byte[] trimAtDollar(byte[] info){
		if(info == null || info.length == 0)
			return null;
		int i =0, length = 0;
		byte[] tmp = null;

		length = info.length;
		tmp = new byte[length];
		for(i = 0; i < length; i++){
			if(info[i] == '$'){
				tmp[i] = (byte)36;
				break;
			}
			tmp[i] = info[i];
		}

		// Here i is the index of the first '$', or the full length if there is none, so "Ab$12$"
		// yields the two bytes "Ab".
		info = new byte[i];
		for(i = 0; i < tmp.length; i++){
			if(tmp[i] != (byte)36)
				info[i] = tmp[i];
			else break;
		}
		return info;
	}

	// reads the decimal digits between the first and the second '$'
	public int parseNumber(byte[] info){
		if(info == null || info.length == 0) 
			return 0;
		int count = 0, i = 0, number = 0, length = 0;
		
		length = info.length;

		for(i = 0; i < length; i++){
			if(info[i] == '$'){
				if(count != 0)
					break;
				else
					count++;
			}
			// Bytes are not checked to be digits; each adds b - '0'. So "Ab$12$" gives 12, and
			// input without a '$' gives 0.
			if(count != 0 && info[i] != '$')
				number = (number * 10) + (info[i] - '0');
		}

		return number;
	}

}
