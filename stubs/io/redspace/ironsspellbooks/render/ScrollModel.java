// Stand-in for Iron's Spells' ScrollModel: the class ScrollModelMixin injects into (the host does not weave).
package io.redspace.ironsspellbooks.render;

public class ScrollModel {
}
