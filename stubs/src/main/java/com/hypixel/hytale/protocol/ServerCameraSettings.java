// Stand-in for the game server's camera settings packet data.
package com.hypixel.hytale.protocol;

public class ServerCameraSettings {
    public AttachedToType attachedToType;
    public boolean isFirstPerson;
    public boolean eyeOffset;
    public float positionLerpSpeed;
    public float rotationLerpSpeed;
    public PositionType positionType;
    public Position positionOffset;
    public PositionDistanceOffsetType positionDistanceOffsetType;
    public float distance;
    public RotationType rotationType;
    public ApplyLookType applyLookType;
    public Direction rotation;

    @Override
    public String toString() {
        return "(" + attachedToType + ", " + positionType + " " + positionOffset + ", distance " + distance
                + ", " + rotationType + " " + rotation + ")";
    }
}
