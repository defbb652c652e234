/*
 * Marker interface that adds no members to the BLE predicate it extends.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.AttemptBlePredicate;

public interface OrigoAttemptBlePredicate extends AttemptBlePredicate
{
}
