package com.selbevia.origo.analytics.events;

public interface EventCondition
{
    /**
     * @return true if the condition is currently satisfied, else false.
     */
    boolean isSatisfied();
}
