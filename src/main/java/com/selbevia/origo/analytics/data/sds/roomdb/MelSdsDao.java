package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend-style DAO for MelSds entities; each method takes a Continuation and returns its result
 * or a suspension marker.
 */
public interface MelSdsDao {
    public Object insertAll(MelSdsEntity[] entities, Continuation<? super Unit> continuation);

    /**
     * Page is a page index; page size and ordering are set by the implementation.
     */
    public Object getPage(int page, Continuation<? super List<MelSdsEntity>> continuation);

    public Object deleteById(long id, Continuation<? super Unit> continuation);

    /**
     * Deletes rows for every key in the list; an empty list matches no rows.
     */
    public Object deleteByKeys(List<String> keys, Continuation<? super Unit> continuation);

    public Object count(Continuation<? super Integer> continuation);

    public Object deleteAll(Continuation<? super Unit> continuation);

    public Object deleteByKey(String key, Continuation<? super Unit> continuation);
}
