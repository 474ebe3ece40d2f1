/*
 * Resolves three device identifiers (client udid, open udid and device id) across a singly linked
 * chain of stores, each store reading and writing them through the abstract loadValue/storeValue
 * pair under a fixed key. Each resolver builds an Agent that binds the key, the validity and
 * equality rules and the recursion into the next store, then hands it to the shared resolve
 * algorithm. Resolution recurses down next, so the last store decides first and each store on the
 * way back passes the result to write when it differs from its own copy. setHandler and
 * propagateKey walk the same chain. Every method first calls the Robust PatchProxy, and a non-null
 * result replaces the body.
 */
package jaldalix.common.host;

import android.os.Handler;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Identifier storage.
 * Stores can be chained; each identifier is resolved through the chain and written back to this store when it differs.
 */
public abstract class IdentifierStore {

    /**
     * Sets the handler on downstream stores before this one, so after the call every store
     * reachable through next holds the same handler.
     */
    public void setHandler(Handler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, "d3a546acbcbcc4cccf321ba120497408") != null) {
            return;
        }
        IdentifierStore next = this.next;
        if (next != null) {
            next.setHandler(handler);
        }
        this.handler = handler;
    }

    /**
     * Forwards the key to the next store in the chain.
     */
    public void propagateKey(String sdkKey) {
        if (PatchProxy.proxy(new Object[]{sdkKey}, this, changeQuickRedirect, false, "d8a50547fb2c5c657f22b988a3f6a07d") != null) {
            return;
        }
        // The base class keeps nothing from the key; it only forwards it, so the last store drops
        // it unless a subclass overrides this.
        IdentifierStore next = this.next;
        if (next != null) {
            next.propagateKey(sdkKey);
        }
    }

    /**
     * Returns the stored string for a key; the resolvers use the keys "clientudid", "openudid" and
     * "device_id".
     */
    public abstract String loadValue(String key);

    /**
     * Persists a value under a key; in this class it is called only from the resolvers' write
     * methods.
     */
    public abstract void storeValue(String key, String value);

    /**
     * assignedId is the caller's candidate and customPolicy the fallback, which is passed
     * unchanged down the chain; validity is decided by IdUtils.isValidUdid.
     */
    public String resolveClientUdid(String assignedId, String customPolicy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{assignedId, customPolicy}, this, changeQuickRedirect, false, "669cb0e378a190da8685f7d0d5c0b20c");
        if (result != null) {
            return (String) result.result;
        }
        return resolve(assignedId, customPolicy, new Agent<String>() {
            @Override
            public String readDefault() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fb91fefb0ac3acb028d446bd63d7f8fd");
                if (result != null) {
                    return (String) result.result;
                }
                return loadValue("clientudid");
            }

            @Override
            public String combine(String first, String second, IdentifierStore chain) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second, chain}, this, changeQuickRedirect, false, "0e8862f049ce8332a08a4e89ccddfc1b");
                if (result != null) {
                    return (String) result.result;
                }
                // Recurses into the next store with the possibly substituted first value, so the
                // tail of the chain chooses and the answer flows back up through every store.
                return chain != null ? chain.resolveClientUdid(first, second) : first;
            }

            @Override
            public boolean isValid(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "532e8e797b25938e6e0a8f7b59248bf3");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return IdUtils.isValidUdid(value);
            }

            @Override
            public boolean isSame(String that, String other) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{that, other}, this, changeQuickRedirect, false, "c784cb9c64b561fb24af8b4f458f0a2d");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return IdUtils.isEqual(that, other);
            }

            @Override
            public void write(String ret) {
                if (PatchProxy.proxy(new Object[]{ret}, this, changeQuickRedirect, false, "dace72edf2ffc4291075cd25780e76d0") != null) {
                    return;
                }
                storeValue("clientudid", ret);
            }
        });
    }

    /**
     * Same flow as resolveClientUdid, under the "openudid" key.
     */
    public String resolveOpenUdid(String byrManual, String byrOther) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{byrManual, byrOther}, this, changeQuickRedirect, false, "411d3faf60010088de7d67f3e15aa33b");
        if (result != null) {
            return (String) result.result;
        }
        return resolve(byrManual, byrOther, new Agent<String>() {
            @Override
            public String readDefault() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2bcce2f8298a7432acc50526e8dc83b2");
                if (result != null) {
                    return (String) result.result;
                }
                return loadValue("openudid");
            }

            @Override
            public String combine(String first, String second, IdentifierStore chain) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second, chain}, this, changeQuickRedirect, false, "5c961404b679d7d3b63eef679cb4d75a");
                if (result != null) {
                    return (String) result.result;
                }
                return chain != null ? chain.resolveOpenUdid(first, second) : first;
            }

            @Override
            public boolean isValid(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "b751271a5b95ed947fd6e7591145ad39");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return IdUtils.isValidUdid(value);
            }

            @Override
            public boolean isSame(String that, String other) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{that, other}, this, changeQuickRedirect, false, "6595cb02deb1038e85e0cd38d8cd4328");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return IdUtils.isEqual(that, other);
            }

            @Override
            public void write(String ret) {
                if (PatchProxy.proxy(new Object[]{ret}, this, changeQuickRedirect, false, "b68d0f4d90c77266e8c613b85b1efddc") != null) {
                    return;
                }
                storeValue("openudid", ret);
            }
        });
    }

    /**
     * Unlike the udid resolvers, any non-empty string counts as a valid device id here.
     */
    public String resolveDeviceId(String thisId, String thatId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thisId, thatId}, this, changeQuickRedirect, false, "7a904c18f4dbb56047125436a1365293");
        if (result != null) {
            return (String) result.result;
        }
        return resolve(thisId, thatId, new Agent<String>() {
            @Override
            public String readDefault() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3111e0dee49314b5de50b72bc222afcf");
                if (result != null) {
                    return (String) result.result;
                }
                return loadValue("device_id");
            }

            @Override
            public String combine(String did, String thatId, IdentifierStore chain) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{did, thatId, chain}, this, changeQuickRedirect, false, "dbf385ccd059605b5cb61c3e1c73632e");
                if (result != null) {
                    return (String) result.result;
                }
                return chain != null ? chain.resolveDeviceId(did, thatId) : did;
            }

            @Override
            public boolean isValid(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "5c34db633228fa63d64c5da6f1481cc5");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return !TextUtils.isEmpty(value);
            }

            @Override
            public boolean isSame(String did, String thatId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{did, thatId}, this, changeQuickRedirect, false, "81283f1aacd2319ff5833b60fa286a72");
                if (result != null) {
                    return (Boolean) result.result;
                }
                return IdUtils.isEqual(did, thatId);
            }

            @Override
            public void write(String ret) {
                if (PatchProxy.proxy(new Object[]{ret}, this, changeQuickRedirect, false, "9830658e03189d206299dcc1e03a78d3") != null) {
                    return;
                }
                storeValue("device_id", ret);
            }
        });
    }

    /**
     * Strategy for one identifier kind, bundling how resolve reads, validates, compares, recurses
     * and persists it; the three resolvers supply anonymous implementations.
     */
    public interface Agent<L> {
        /**
         * Loads the identifier kept in this store.
         */
        L readDefault();

        /**
         * Resolves the identifier through the chained store.
         */
        L combine(L thisId, L thatId, IdentifierStore chained);

        /**
         * @param value the current identifier.
         * @return true if the identifier is usable.
         */
        boolean isValid(L value);

        /**
         * Used to determine whether two identifiers are the same.
         * @param exists an identifier has been selected.
         * @param current the identifier loaded from this store.
         * @return true if exists and current has the same content.
         */
        boolean isSame(L exists, L current);

        /**
         * Stores the decided identifier.
         * This method should not check if the identifier is valid.
         *
         * @param ret the decided identifier.
         */
        void write(L ret);
    }

    public final <L> L resolve(L byrManual, L byrOther, Agent<L> agent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{byrManual, byrOther, agent}, this, changeQuickRedirect, false, "43a2a83e1e1d2c00dc30e8ac8c305d1d");
        if (result != null) {
            return (L) result.result;
        }
        // Rejected up front because every later step calls into the agent.
        if (agent == null) {
            throw new IllegalArgumentException("agent == null");
        }

        L ret = null;
        final IdentifierStore chained = next;

        // The stored value is read before any decision; it serves both as the fallback for an
        // invalid caller value and as the baseline for deciding whether to write.
        final L byrDefault = agent.readDefault();

        // Captured before the substitution below, so later uses of isManualValid refer to the
        // caller's original argument, not to the default.
        boolean isManualValid = agent.isValid(byrManual);
        boolean isDefaultValid = agent.isValid(byrDefault);

        // Example: manual "" is invalid and default "abc" is valid, so manual becomes "abc", which
        // is what the next store or the local branch sees.
        if (!isManualValid && isDefaultValid) {
            byrManual = byrDefault;
        }

        // With a downstream store its answer wins outright, and it is passed to write whenever it
        // differs from the stored default, with no validity check, so an empty result from the
        // chain is still handed to write.
        if (chained != null) {
            ret = agent.combine(byrManual, byrOther, chained);

            if (!agent.isSame(ret, byrDefault)) {
                agent.write(ret);
            }
            return ret;
        }

        // no chain
        final boolean noChain = !isManualValid && !isDefaultValid;
        // byrOther is used only when neither the caller nor this store has a valid value.
        ret = noChain ? byrOther : byrManual;

        // Writes in two cases: the fallback byrOther is valid, or the caller's own valid value
        // differs from the stored one. Traces: manual "" with default "abc" returns "abc" with no
        // write; manual "x" with default "abc" returns and writes "x"; all three invalid returns
        // byrOther without writing.
        if (noChain && agent.isValid(ret) || isManualValid && !agent.isSame(ret, byrDefault)) {
            agent.write(ret);
        }

        return ret;
    }

    /**
     * Static, so shared by every store instance; each PatchProxy call passes it to decide whether
     * a patch takes over the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Downstream store; null ends the chain and switches resolve to its local branch. The chain
     * must not loop back on itself, or the resolvers, setHandler and propagateKey recurse without
     * end.
     */
    public IdentifierStore next;
    /**
     * Assigned by setHandler; nothing in this class reads it.
     */
    public Handler handler;
}
