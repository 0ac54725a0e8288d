package app.settings;

import c.f.b.c.a.m;

/**
 * Ad listener whose failure callbacks do nothing, so a failed load leaves the container empty; the
 * fragment argument is ignored.
 */
public class AdListenerAdapter extends c.f.b.c.a.c_2 {
    public AdListenerAdapter (SettingsFragment a)
    {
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
