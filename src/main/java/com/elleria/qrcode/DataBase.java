/*
 * Loads every item's attributes from string and integer array resources into parallel public
 * arrays, where position j in each array describes the same item, along with the city and category
 * name tables. Each raw type string is split into up to five numeric category codes held in
 * Item_Type1 to Item_Type5, with unused slots set to Empty_Type. The lookup, filtering and
 * counting that the list screens run all work on these arrays by item position: finding an item by
 * ID, testing or counting items by city and category, and building the category text for one item.
 */
package com.elleria.qrcode;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataBase {

	/**
	 * Marker value for a type slot that holds no category; every slot starts with it and
	 * stringType skips it.
	 */
	private final int Empty_Type = 1000;
	
	/**
	 * City number of each item, used as an index into Base_Cities. getCount walks this array while
	 * checkType reads the type slots at the same position, so the type resource must have at least
	 * as many entries.
	 */
	public int[] Item_City;
	/**
	 * Category codes of each item, used as indices into Base_Types or set to Empty_Type; one item
	 * can carry up to five categories.
	 */
	public int[] Item_Type1;
	public int[] Item_Type2;
	public int[] Item_Type3;
	public int[] Item_Type4;
	public int[] Item_Type5;
	public int[] Item_Price;
	public String[] Item_Photo;
	public String[] Item_ID;
	public String[] Item_Phone;
	public String[] Item_Email;
	public String[] Item_Web;
	public String[] Item_GPS;
	public String[] Base_Cities;
	public String[] Base_Types;
	public String[] Item_Name;
	public String[] Item_Address;
	public String[] Item_Short;
	public String[] Item_Full;
	public String[] Item_Location;

	private Context con;
	
    public DataBase(Context context) {
    	con = context;
    	Item_Photo = context.getResources().getStringArray(R.array.Item_Photo);
        Item_ID = context.getResources().getStringArray(R.array.Item_ID);
        String[] Item_Type = context.getResources().getStringArray(R.array.Item_Type);
        Item_Phone = context.getResources().getStringArray(R.array.Item_Phone);
        Item_City = context.getResources().getIntArray(R.array.Item_City);
        Item_Web = context.getResources().getStringArray(R.array.Item_WEB);
        Item_Email = context.getResources().getStringArray(R.array.Item_Email);
        Item_GPS = context.getResources().getStringArray(R.array.Item_GPS);
        Base_Cities = context.getResources().getStringArray(R.array.Base_Cities);
        Base_Types = context.getResources().getStringArray(R.array.Base_Types);
        Item_Name = context.getResources().getStringArray(R.array.Item_Name);
        Item_Address = context.getResources().getStringArray(R.array.Item_Address);
        Item_Price = context.getResources().getIntArray(R.array.Item_Price);
        Item_Short = context.getResources().getStringArray(R.array.Item_Short);
        Item_Full = context.getResources().getStringArray(R.array.Item_Full);
    	Item_Location = context.getResources().getStringArray(R.array.Item_Location);
        
    	// The five slot arrays take their length from the raw Item_Type resource, not from
    	// Item_City.
    	Item_Type1 = new int[Item_Type.length];
    	Item_Type2 = new int[Item_Type.length];
    	Item_Type3 = new int[Item_Type.length];
    	Item_Type4 = new int[Item_Type.length];
    	Item_Type5 = new int[Item_Type.length];
    	
    	// Every slot starts as Empty_Type, so an item with fewer than five codes leaves its
    	// remaining slots marked unused.
    	for (int j = 0; j < Item_Type1.length; j++) {
    		Item_Type1[j] = Empty_Type;
    	}
    	for (int j = 0; j < Item_Type2.length; j++) {
    		Item_Type2[j] = Empty_Type;
    	}
    	for (int j = 0; j < Item_Type3.length; j++) {
    		Item_Type3[j] = Empty_Type;
    	}
    	for (int j = 0; j < Item_Type4.length; j++) {
    		Item_Type4[j] = Empty_Type;
    	}
    	for (int j = 0; j < Item_Type5.length; j++) {
    		Item_Type5[j] = Empty_Type;
    	}
    	
    	// Up to five numeric type codes per item; a bad number stops parsing that item
    	for (int j = 0; j < Item_Type.length; j++) {
			String Temp = Item_Type[j];
	        // Each later find() takes the next run of digits, whatever separates them. For
	        // example, "3/7" gives Item_Type1 = 3 and Item_Type2 = 7 and leaves slots three to
	        // five at Empty_Type, while a string with no digits leaves all five empty.
	        Pattern pattern = Pattern.compile("\\d+");
	        Matcher matcher = pattern.matcher(Temp);
	        if (matcher.find())
	        {
	        	String N = matcher.group();
	        	N = N.replaceAll("/", "");
	        	// A digit run can only fail parseInt by exceeding the int range, for example
	        	// "99999999999".
	        	try {
	        		Item_Type1[j] = Integer.parseInt(N);
	        	}
	        	catch (NumberFormatException ex) {
	        		continue;
	        	}
	        }
	        if (matcher.find())
	        {
	        	String N = matcher.group();
	        	N = N.replaceAll("/", "");
	        	try {
	        		Item_Type2[j] = Integer.parseInt(N);
	        	}
	        	catch (NumberFormatException ex) {
	        		continue;
	        	}
	        }
	        if (matcher.find())
	        {
	        	String N = matcher.group();
	        	N = N.replaceAll("/", "");
	        	try {
	        		Item_Type3[j] = Integer.parseInt(N);
	        	}
	        	catch (NumberFormatException ex) {
	        		continue;
	        	}
	        }
	        if (matcher.find())
	        {
	        	String N = matcher.group();
	        	N = N.replaceAll("/", "");
	        	try {
	        		Item_Type4[j] = Integer.parseInt(N);
	        	}
	        	catch (NumberFormatException ex) {
	        		continue;
	        	}
	        }
	        // Digit runs after the fifth are ignored.
	        if (matcher.find())
	        {
	        	String N = matcher.group();
	        	N = N.replaceAll("/", "");
	        	try {
	        		Item_Type5[j] = Integer.parseInt(N);
	        	}
	        	catch (NumberFormatException ex) {
	        	}
	        }
    	}
    }
	
	/**
	 * Linear search that returns the first position whose Item_ID equals ID, or -1 when none does;
	 * ID must not be null, because equals is called on it.
	 */
	public int getIndex(String ID) {
    	int res=-1;
    	for (int x=0; x<Item_ID.length;x++) {
    		if (ID.equals(Item_ID[x])) {
    			res = x;
    			break;
    		}
    	}
    	return res;
	}

    /**
     * A -1 argument acts as a wildcard: city -1 counts by category over all items, and type -1
     * counts by city only. For example, getCount(2, 5) counts items with Item_City 2 that carry
     * code 5 in any slot. city is tested first, so getCount(-1, -1) returns 0, since slots hold
     * only non-negative parsed codes or Empty_Type.
     */
    public int getCount(int city, int type) {
    	int c = 0;
    	if (city == -1) {
    		for (int x=0;x<Item_Type1.length;x++) {
    			if (checkType(x,type)) c++;
    		}
    		return c;
    	}
    	if (type == -1) {
    		for (int x=0;x<Item_City.length;x++) {
    			if (Item_City[x] == city) c++;
    		}
    		return c;
    	}
    	for (int x=0;x<Item_City.length;x++) {
			if (Item_City[x] == city && checkType(x,type)) c++;
		}
    	return c;
    }

    /**
     * cur must be a valid item position; the result is true when any one of the five slots equals
     * type.
     */
    public boolean checkType(int cur, int type) {
    	return (Item_Type1[cur] == type || Item_Type2[cur] == type || Item_Type3[cur] == type || 
    			Item_Type4[cur] == type || Item_Type5[cur] == type);
    }

    /**
     * Joins the category names of the item's filled slots with " / ", skipping Empty_Type and
     * codes not below Base_Types.length. For example, codes 3 and 7 give Base_Types[3] + " / " +
     * Base_Types[7], and an item with no usable code gives an empty string.
     */
    public String stringType(int cur) {
    	String res = "";
    	if (Item_Type1[cur] != Empty_Type && Item_Type1[cur] < Base_Types.length) res = res+Base_Types[Item_Type1[cur]];
    	if (Item_Type2[cur] != Empty_Type && Item_Type2[cur] < Base_Types.length) res = res+" / "+Base_Types[Item_Type2[cur]];
    	if (Item_Type3[cur] != Empty_Type && Item_Type3[cur] < Base_Types.length) res = res+" / "+Base_Types[Item_Type3[cur]];
    	if (Item_Type4[cur] != Empty_Type && Item_Type4[cur] < Base_Types.length) res = res+" / "+Base_Types[Item_Type4[cur]];
    	if (Item_Type5[cur] != Empty_Type && Item_Type5[cur] < Base_Types.length) res = res+" / "+Base_Types[Item_Type5[cur]];
    	return res;
    }

}
