package com.quanodex.platform.work.PhonRecorder;

import android.content.Context;

import com.quanodex.ecdemo.dao.PhoneNumberDao;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;

/**
 * Keeps the numbers about to be dialled (with their acceptor, record ids and record permission) in
 * the local table callphonenumber, so a finished call can be tied to the customer it was made for.
 */
public class PhoneNumberStore {
    private static PhoneNumberStore instance;

    private PhoneNumberStore() {
    }

    /**
     * The database is opened by PhoneNumberDao itself; the context is not kept.
     */
    public static synchronized PhoneNumberStore getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberStore();
        }
        return instance;
    }

    public long saveCallNumber(PhoneNumberEntity phoneNumber) {
        return PhoneNumberDao.getInstance().save(phoneNumber);
    }
}
