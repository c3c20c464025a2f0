/*
 * Plain pair of a text and a boolean flag; the no-argument constructor leaves text null and flag
 * false.
 */
package com.tormevex.tushu.bookcache;

public class TaggedFlag
{
	private String text;
	private boolean flag;

	public TaggedFlag()
	{
	}

	public TaggedFlag(String text, boolean flag)
	{
		this.text = text;
		this.flag = flag;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public boolean isFlag()
	{
		return flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
}
