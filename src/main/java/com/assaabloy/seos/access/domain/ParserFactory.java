package com.assaabloy.seos.access.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The parsers of the objects read from the card or an ADF: the typed objects first, then any data object.
 */
final class ParserFactory {

    private ParserFactory() {
    }

    static List<Parsable> registeredParsers() {
        return Collections.unmodifiableList(Arrays.<Parsable>asList(new Oid.Parser(), new SeosHotp.Parser(),
                new EndpointParameters.Parser(),
                new DataObject.Parser()));
    }
}
