package com.assaabloy.seos.access.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An application dedicated file: the objects written under one OID.
 */
public final class Adf {

    private final List<WritableSeosObject> seosObjects;

    public Adf(List<WritableSeosObject> seosObjects) {
        this.seosObjects = new ArrayList<>(seosObjects);
    }

    public List<WritableSeosObject> getSeosObjects() {
        return Collections.unmodifiableList(seosObjects);
    }
}
