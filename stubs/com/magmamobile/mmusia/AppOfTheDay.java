// Stand-in for the maker's cross-promotion library (not part of this project): the app of the day
// as its server describes it.
package com.magmamobile.mmusia;

public class AppOfTheDay
{
	public String appodayName;
	public String appodayIconUrl;
	public int appodayId;
	public String appodayUrl;
}
