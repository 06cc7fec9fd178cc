package me.jalrerex.api;

/**
 * Enumeration of all of the possible quest types.
 */
public enum QuestType
{
    /**
     * Represents a regular quest.
     */
    QUEST,

    /**
     * Represents a redeem quest.
     */
    REDEEM,

    /**
     * Represents an objective quest.
     */
    OBJECTIVE
}
