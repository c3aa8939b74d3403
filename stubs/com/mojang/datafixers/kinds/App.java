// Stand-in for Mojang serialization's App: a value of type A inside the type constructor F (here: a record field builder of Mu<O>).
package com.mojang.datafixers.kinds;

public interface App<F, A> {}
