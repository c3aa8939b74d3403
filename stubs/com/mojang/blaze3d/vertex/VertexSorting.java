// Stand-in for Minecraft's VertexSorting: the sort modes (orthographic Z marks GUI drawing).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() { public String toString() { return "distance_to_origin"; } };
    VertexSorting f_276633_ = new VertexSorting() { public String toString() { return "orthographic_z"; } };
}
