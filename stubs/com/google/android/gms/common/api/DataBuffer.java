// Stand-in for Google Play services (not part of this project): the records a load gives, read by
// index or in a for-each; close() lets them go.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataBuffer<T> implements Iterable<T>
{
	private final List<T> items;

	protected DataBuffer(Collection<T> items)
	{
		this.items = new ArrayList<T>(items);
	}

	public int getCount()
	{
		return items.size();
	}

	public T get(int i)
	{
		return items.get(i);
	}

	public void close()
	{
		items.clear();
	}

	@Override
	public Iterator<T> iterator()
	{
		return items.iterator();
	}
}
