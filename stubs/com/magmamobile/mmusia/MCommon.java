// Stand-in for the maker's cross-promotion library (not part of this project): settings shared by
// its screens; iconFileName names the app's icon drawable.
package com.magmamobile.mmusia;

public class MCommon
{
	public static String iconFileName;
}
