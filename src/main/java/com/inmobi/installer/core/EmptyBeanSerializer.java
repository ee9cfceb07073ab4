/*
 * Serializes objects that have no properties as an empty JSON object, or, when type information is
 * needed, as only the type prefix and suffix. Both paths first check the FAIL_ON_EMPTY_BEANS
 * option and, when it is on, report a mapping problem through the context. isEmpty answers true
 * for every value.
 */
package com.inmobi.installer.core;

public final class EmptyBeanSerializer extends StandardSerializer<Object>
{
    
    public EmptyBeanSerializer() { super(Object.class); }
    
    public EmptyBeanSerializer(Class<?> t) {
        super(t, false);
    }
    
    /*
    /**********************************************************
    /* Main serialization methods
    /**********************************************************
     */
    
    @Override
    public void serialize(Object bean, JsonOutput jgen, SerializerContext provider)
    {
        if (provider.isEnabled(SerializationOption.FAIL_ON_EMPTY_BEANS)) {
            failForEmpty(provider, bean);
        }
        // Start and end are written back to back, so the output is {} with no fields.
        jgen.writeStartObject();
        jgen.writeEndObject();
    }

    @Override
    public final void serializeWithType(Object bean, JsonOutput jgen, SerializerContext provider,
            TypeWriter typeSer)
    {
        if (provider.isEnabled(SerializationOption.FAIL_ON_EMPTY_BEANS)) {
            failForEmpty(provider, bean);
        }
        // Nothing is written between prefix and suffix, so only the type wrapping around an empty
        // object appears.
        typeSer.writeTypePrefixForObject(bean, jgen);
        typeSer.writeTypeSuffixForObject(bean, jgen);
    }
    

    /*
    /**********************************************************
    /* Overrides
    /**********************************************************
     */

    @Override
    public boolean isEmpty(SerializerContext prov, Object value) { return true; }
    
    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    /**
     * Reports that no serializer is available for an "empty" bean (one with no properties).
     */
    public void failForEmpty(SerializerContext prov, Object bean)
    {
        // The bean's runtime class name fills the %s, so the report names the concrete class that
        // had no properties.
        prov.reportMappingProblem("No serializer found for class %s and no properties discovered to create BeanSerializer (to avoid exception, disable SerializationFeature.FAIL_ON_EMPTY_BEANS)", bean.getClass().getName());
    }
}
