package com.selbevia.origo.api.sds.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface OrigoSdsDao {

    Object getAllKeys(String prefix, Continuation<? super List<String>> completion);

    Object getByStatus(int flag, String prefix, Continuation<? super List<String>> completion);

    Object saveEntities(OrigoSdsEntity[] entities, Continuation<? super Unit> completion);

    Object updateStatus(int flag, String keyValue, Continuation<? super Unit> completion);

    Object getValue(String key, Continuation<? super String> completion);

    Object deleteByKey(String key, Continuation<? super Unit> completion);

    Object deleteKeys(List<String> keys, Continuation<? super Unit> completion);

    Object insertEntry(long secureStore, String key, String value, Continuation<? super Unit> completion);

}
