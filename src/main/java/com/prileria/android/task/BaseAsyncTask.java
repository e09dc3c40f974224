/*
 * Abstract AsyncTask subclass that adds no members of its own.
 */
package com.prileria.android.task;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	
	
}
