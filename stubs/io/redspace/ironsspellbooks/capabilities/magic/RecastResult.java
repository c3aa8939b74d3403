// Stand-in for Iron's Spells' RecastResult: why a recast window closed.
package io.redspace.ironsspellbooks.capabilities.magic;

public enum RecastResult { USED_ALL_RECASTS, TIMEOUT }
