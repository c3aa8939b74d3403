// Stand-in for Minecraft's GlStateManager: the blend factors with their GL values.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        ONE(1), SRC_ALPHA(770);

        public final int f_84376_;

        SourceFactor(int value) { this.f_84376_ = value; }
    }

    public enum DestFactor {
        ONE(1), ONE_MINUS_SRC_ALPHA(771), ZERO(0);

        public final int f_84365_;

        DestFactor(int value) { this.f_84365_ = value; }
    }
}
