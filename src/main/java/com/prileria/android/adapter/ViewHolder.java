package com.prileria.android.adapter;

/**
 * View holder class for use with the ViewHolderAdapter
 */
public abstract class ViewHolder
{
}
