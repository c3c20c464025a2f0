package com.tormevex.etool.video;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from a render name to the ViewFactory that draws it.
 */
public class ViewFactoryRegistry
{
    private static ViewFactoryRegistry instance;
    private Map<String, ViewFactory> factories = new HashMap();

    public static synchronized ViewFactoryRegistry getInstance()
    {
        if (instance == null)
            instance = new ViewFactoryRegistry();
        return instance;
    }

    public ViewFactory getFactory(String paramString)
    {
        return (ViewFactory)this.factories.get(paramString);
    }

    public boolean hasFactory(String paramString)
    {
        return this.factories.get(paramString) != null;
    }

    public boolean hasFactoryFor(VideoAdViewModel paramVideoAdViewModel)
    {
        return this.factories.get(paramVideoAdViewModel.getRenderName()) != null;
    }

    /**
     * Registering a name again replaces the earlier factory.
     */
    public void registerFactory(String paramString, ViewFactory paramViewFactory)
    {
        this.factories.put(paramString, paramViewFactory);
    }
}
