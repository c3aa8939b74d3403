// Stand-in for Minecraft's CameraType: first person or third person (behind).
package net.minecraft.client;

public enum CameraType {
    /**
     * Minecraft also has a front-facing third-person view.
     */
    FIRST_PERSON, THIRD_PERSON_BACK;

    public boolean m_90612_() { return this == FIRST_PERSON; }
}
