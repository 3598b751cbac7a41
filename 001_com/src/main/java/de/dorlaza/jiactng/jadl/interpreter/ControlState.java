package de.dorlaza.jiactng.jadl.interpreter;

/**
 * Records the role an action plays in control flow, and whether it ended as RESOLVED or FAILED.
 */
public enum ControlState
{
    /**
     * the current action is a sequential block.
     */
    SEQ,

    /**
     * the current action is a parallel block.
     */
    PAR,

    /**
     * this action serves as guard in another action.
     */
    PROTECT,

    /**
     * this action is a try-catch block handles a specific exception.
     */
    TRY,

    /**
     * this action is a try-catch and the exception in a result.
     */
    CATCH,

    /**
     * this action was resolved.
     */
    RESOLVED,

    /**
     * this action failed.
     */
    FAILED
};
