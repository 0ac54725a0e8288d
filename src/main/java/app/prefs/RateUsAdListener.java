package app.prefs;

import c.f.b.c.a.m;

/**
 * Holds the dialog but ignores both failure callbacks, so a failed load just leaves no ad shown.
 */
public class RateUsAdListener extends c.f.b.c.a.c_2 {
    public final RateUsDialog owner;

    public RateUsAdListener (RateUsDialog a)
    {
        owner = a;
    }
    @Override
    public void q(int error)
    {
    }
    @Override
    public void s(m error)
    {

    }

}
