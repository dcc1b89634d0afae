package com.huawei.hms.scene.sdk.render;

/**
 * A constraint links two scene nodes. getNodeA/setNodeA and getNodeB/setNodeB hold its two ends,
 * and getType reports which ConstraintType it is.
 */
public interface Constraint {

    /**
     * Type of the constraint
     */
    enum ConstraintType {
        /**
         * Constraint type FIXED
         */
        FIXED,

        /**
         * Constraint type POINT_2_POINT
         */
        POINT_2_POINT,

        /**
         * Constraint type HINGE
         */
        HINGE,

        /**
         * Constraint type GENERIC_6_DOF
         */
        GENERIC_6_DOF,

        /**
         * Constraint type CONE_TWIST
         */
        CONE_TWIST,

        /**
         * Constraint type SPRING
         */
        SPRING
    }

    /**
     * Get the first node of the constraint
     * @return The first node
     */
    SceneNode getNodeA();

    /**
     * Set the first node of the constraint
     * @param node Node instance
     */
    void setNodeA(SceneNode node);

    /**
     * Get the type of the constraint
     * @return The constraint type
     */
    ConstraintType getType();

    /**
     * Get the second node of the constraint
     * @return The second node
     */
    SceneNode getNodeB();

    /**
     * Set the second node of the constraint
     * @param node Node instance
     */
    void setNodeB(SceneNode node);
}
