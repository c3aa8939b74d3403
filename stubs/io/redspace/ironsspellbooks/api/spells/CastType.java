// Stand-in for Iron's Spells' CastType: instant, long (cast time then cast) or continuous casting.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType { NONE, INSTANT, LONG, CONTINUOUS }
