package com.prirara.sdk;

import android.widget.BaseAdapter;

// The adapter type of the offer wall's list
public abstract class AdItem extends BaseAdapter
{
}
