/*
 * Holds small shared helpers: a table of background drawable ids, an int-array membership test, an
 * odd-number test and a month-number-to-name lookup. setImgReferences fills the id table from
 * R.drawable, and setUserTheme reads it by a zero-based preference index. The ids are static state
 * shared by every caller, so setImgReferences has to run before setUserTheme; WishList calls them
 * in that order.
 */
package fenvedex.tools.birthdaycountdown;

public class Misc {
	
	/**
	 * Last id chosen by setUserTheme. It is kept between calls, so an index outside 0 to 34
	 * changes nothing and returns whatever was chosen before.
	 */
	static int bg;
	
	static int bg1;
	static int bg2;
	static int bg3;
	static int bg4;
	static int bg5;
	static int bg6;
	static int bg7;
	static int bg8;
	static int bg9;
	static int bg10;
	static int bg11;
	static int bg12;
	static int bg13;
	static int bg14;
	static int bg15;
	static int bg16;
	static int bg17;
	static int bg18;
	static int bg19;
	static int bg20;
	static int bg21;
	static int bg22;
	static int bg23;
	static int bg24;
	static int bg25;
	static int bg26;
	static int bg27;
	static int bg28;
	static int bg29;
	static int bg30;
	static int bg31;
	static int bg32;
	static int bg33;
	static int bg34;
	static int bg35;
	/**
	 * Copies drawable resource ids into the numbered slots; slot 1 takes R.drawable.bg, and from
	 * slot 2 up slot n takes drawable bgn.
	 */
	public static void setImgReferences(){
		bg1 = R.drawable.bg;
		bg2 = R.drawable.bg2;
		bg3 = R.drawable.bg3;
		bg4 = R.drawable.bg4;
		bg5 = R.drawable.bg5;
		bg6 = R.drawable.bg6;
		bg7 = R.drawable.bg7;
		bg8 = R.drawable.bg8;
		bg9 = R.drawable.bg9;
		bg10 = R.drawable.bg10;
		bg11 = R.drawable.bg11;
		bg12 = R.drawable.bg12;
		bg13 = R.drawable.bg13;
		bg14 = R.drawable.bg14;
		bg15 = R.drawable.bg15;
	}
	
	/**
	 * Maps the preference index to slot index plus one, e.g. 0 gives bg1 and 14 gives bg15, then
	 * stores the result in bg and returns it.
	 */
	public static int setUserTheme(int userPref){
		if(userPref == 0){
			bg = bg1;
		}
		else if(userPref == 1){
			bg = bg2;
		}
		else if(userPref == 2){
			bg = bg3;
		}
		else if(userPref == 3){
			bg = bg4;
		}
		else if(userPref == 4){
			bg = bg5;
		}
		else if(userPref == 5){
			bg = bg6;
		}
		else if(userPref == 6){
			bg = bg7;
		}
		else if(userPref == 7){
			bg = bg8;
		}
		else if(userPref == 8){
			bg = bg9;
		}
		else if(userPref == 9){
			bg = bg10;
		}
		else if(userPref == 10){
			bg = bg11;
		}
		else if(userPref == 11){
			bg = bg12;
		}
		else if(userPref == 12){
			bg = bg13;
		}
		else if(userPref == 13){
			bg = bg14;
		}
		else if(userPref == 14){
			bg = bg15;
		}
		else if(userPref == 15){
			bg = bg16;
		}
		else if(userPref == 16){
			bg = bg17;
		}
		else if(userPref == 17){
			bg = bg18;
		}
		else if(userPref == 18){
			bg = bg19;
		}
		else if(userPref == 19){
			bg = bg20;
		}
		else if(userPref == 20){
			bg = bg21;
		}
		else if(userPref == 21){
			bg = bg22;
		}
		else if(userPref == 22){
			bg = bg23;
		}
		else if(userPref == 23){
			bg = bg24;
		}
		else if(userPref == 24){
			bg = bg25;
		}
		else if(userPref == 25){
			bg = bg26;
		}
		else if(userPref == 26){
			bg = bg27;
		}
		else if(userPref == 27){
			bg = bg28;
		}
		else if(userPref == 28){
			bg = bg29;
		}
		else if(userPref == 29){
			bg = bg30;
		}
		else if(userPref == 30){
			bg = bg31;
		}
		else if(userPref == 31){
			bg = bg32;
		}
		else if(userPref == 32){
			bg = bg33;
		}
		else if(userPref == 33){
			bg = bg34;
		}
		else if(userPref == 34){
			bg = bg35;
		}
		return bg;
	}
	/**
	 * Linear scan that stops at the first match; an empty array yields false, and a null array
	 * throws when the loop starts.
	 */
	public static boolean contains(final int[] array, final int value) {
		boolean containsVal = false;
		for (int item : array) if (item == value) {containsVal = true; break;}
		return containsVal;
	}
	/**
	 * The remainder of a negative odd number is -1, so testing for not zero rather than for one
	 * keeps e.g. -3 odd.
	 */
	public static boolean isOdd(int num) {
		if (num % 2 != 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Takes a one-based month where 1 is January, not the zero-based Calendar.MONTH value;
	 * anything outside 1 to 12 gives an empty string.
	 */
	public static String getMonthName(int n){
		switch(n){
		case 1:
			return "January";
		case 2:
			return "February";
		case 3:
			return "March";
		case 4:
			return "April";
		case 5 :
			return "May";
		case 6:
			return "June";
		case 7:
			return "July";
		case 8:
			return "August";
		case 9: 
			return "September";
		case 10: 
			return "October";
		case 11: 
			return "November";
		case 12: 
			return "December";
		
		}
		return "";
		
	}
}
