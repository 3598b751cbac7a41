package com.ibm.iodt.sor.element;

import com.ibm.iodt.sor.utils.SORRuntimeException;

/**
 * Entity is a general class to catch all entities within an ontology.
 */
public abstract class Entity {

    protected int id;

    /**
     * Any non-zero int is accepted, negatives included. Zero throws SORRuntimeException.
     */
    public Entity(int id) {
        if (id == 0) {
            throw new SORRuntimeException("ID of entity cannot be zero.");
        }
        this.id = id;
    }

    /**
     * @return Returns the id of an entity.
     */
    public int getID() {
        return id;
    }
}
